package com.ixvonix.lib;

/** Base of a subtitle decoder that turns one whole sample into a subtitle at a time. */
public abstract class p94 {

    /** Decodes the first {@code length} bytes of {@code data}; {@code reset} drops earlier state. */
    public abstract lh4 d(byte[] data, int length, boolean reset);
}
