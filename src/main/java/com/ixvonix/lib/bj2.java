package com.ixvonix.lib;

import java.util.LinkedHashMap;

/** Maps that Kotlin code compiles to. */
public final class bj2 {
    private bj2() {
    }

    /** A map of the pairs' first to second, in the pairs' order. */
    @SafeVarargs
    public static <K, V> LinkedHashMap<K, V> s0(zc3<K, V>... pairs) {
        LinkedHashMap<K, V> map = new LinkedHashMap<>();
        for (zc3<K, V> pair : pairs) {
            map.put(pair.first, pair.second);
        }
        return map;
    }
}
