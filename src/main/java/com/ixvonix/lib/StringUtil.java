/*
 * Starts a new builder that holds the given text.
 */
package com.ixvonix.lib;

public final class StringUtil {
    private StringUtil() {
    }

    public static StringBuilder builderOf(String start) {
        return new StringBuilder(start);
    }
}
