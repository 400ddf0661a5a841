package com.ixvonix.lib;

/** Failures that Kotlin code compiles to. */
public final class nf2 {
    private nf2() {
    }

    /** Throws when an index counted past Integer.MAX_VALUE. */
    public static void L() {
        throw new ArithmeticException("Index overflow");
    }
}
