/*
 * Appends the value and one closing character to the caller's builder, which keeps both. Returns
 * the whole text built so far.
 */
package com.ixvonix.lib;

public final class StringBuilderEnds {
    private StringBuilderEnds() {
    }

    /** Appends the value and the closing character, and returns the text. */
    public static String appendAndBuild(StringBuilder builder, Object value, char end) {
        builder.append(value);
        builder.append(end);
        return builder.toString();
    }
}
