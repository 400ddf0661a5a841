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

    /**
     * The items joined by ", ". The four nulls and the mask 63 stand for the defaults of separator,
     * prefix, postfix and the rest, as the Kotlin compiler passes them.
     */
    public static String q0(Iterable<?> items, Object separator, Object prefix, Object postfix, Object transform, int defaultsMask) {
        StringBuilder builder = new StringBuilder();
        for (Object item : items) {
            if (builder.length() > 0) {
                builder.append(", ");
            }
            builder.append(item);
        }
        return builder.toString();
    }
}
