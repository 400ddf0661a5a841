/*
 * List helpers for Java callers.
 */
package com.ixvonix.lib;

import java.util.ArrayList;
import java.util.List;

public final class Lists {
    private Lists() {
    }

    /** A copy of list that later changes to list do not reach. */
    public static <T> List<T> copy(List<? extends T> list) {
        // A shallow copy, so the elements themselves are shared; a null list throws.
        return new ArrayList<>(list);
    }
}
