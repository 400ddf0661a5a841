package com.ixvonix.lib;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Collection helpers that Kotlin code compiles to. */
public final class g50 {
    private g50() {
    }

    /** A new list of the items, sorted by the comparator (equal items keep their order). */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static List G0(Comparator comparator, Iterable items) {
        List list = new ArrayList();
        for (Object item : items) {
            list.add(item);
        }
        list.sort(comparator);
        return list;
    }
}
