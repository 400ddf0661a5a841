package com.ixvonix.lib;

/** Comparisons that Kotlin code compiles to. */
public final class hs {
    private hs() {
    }

    /** a compared with b, where null comes before any value. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static int o(Comparable a, Comparable b) {
        if (a == b) {
            return 0;
        }
        if (a == null) {
            return -1;
        }
        if (b == null) {
            return 1;
        }
        return a.compareTo(b);
    }
}
