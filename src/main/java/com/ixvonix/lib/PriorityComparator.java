/*
 * Used by CardNavLayout to sort cards; swapping the arguments to compareValues reverses the order.
 * Both arguments must be Card instances.
 */
package com.ixvonix.lib;

import com.norsalix.art.model.Card;

import java.util.Comparator;
import kotlin.comparisons.ComparisonsKt;

// Orders cards by descending priority.
public final class PriorityComparator<T> implements Comparator {
    @Override
    public final int compare(Object left, Object right) {
        return ComparisonsKt.compareValues(((Card) right).getPriority(), ((Card) left).getPriority());
    }
}
