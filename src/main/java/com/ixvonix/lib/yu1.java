package com.ixvonix.lib;

/** Null-safe equality of two values. */
public final class yu1 {
    private yu1() {
    }

    public static boolean a(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }
}
