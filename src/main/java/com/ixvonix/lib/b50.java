package com.ixvonix.lib;

import java.util.Collection;

/** Collection helpers that Kotlin code compiles to. */
public final class b50 {
    private b50() {
    }

    /** The size of iterable when it is a collection, else defaultSize. */
    public static int S(Iterable<?> iterable, int defaultSize) {
        return iterable instanceof Collection ? ((Collection<?>) iterable).size() : defaultSize;
    }
}
