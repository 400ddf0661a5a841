package com.ixvonix.lib;

import com.norsalix.art.model.Card;

import java.util.Comparator;

// Orders cards by descending priority.
public final class PriorityComparator<T> implements Comparator {
    @Override
    public final int compare(Object left, Object right) {
        // Comparing right before left is what makes the order descending. Elements must be Card
        // instances.
        return hs.o(((Card) right).getPriority(), ((Card) left).getPriority());
    }
}
