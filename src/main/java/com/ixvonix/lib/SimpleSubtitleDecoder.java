package com.ixvonix.lib;

/** Base of a subtitle decoder that turns one whole sample into a subtitle at a time. */
public abstract class SimpleSubtitleDecoder {

    /** Decodes the first {@code length} bytes of {@code data}; {@code reset} drops earlier state. */
    public abstract Subtitle decode(byte[] data, int length, boolean reset);
}
