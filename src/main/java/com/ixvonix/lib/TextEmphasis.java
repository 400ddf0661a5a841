package com.ixvonix.lib;

/** A TTML text emphasis that a style carries and passes on to the styles that inherit it. */
public final class TextEmphasis {
}
