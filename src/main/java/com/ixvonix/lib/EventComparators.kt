/*
 * Two comparators for sorting events by date, both relying on compareValues ranking null below any
 * value.
 */
package com.ixvonix.lib

import com.norsalix.art.model.EventItem

/** The order of the card events: the latest started first, those with no start last. */
class CardEventComparator<T : EventItem> : Comparator<T> {
    /**
     * The arguments are swapped to get descending order. Because null ranks lowest, the reversed
     * order puts an event with no start last.
     */
    override fun compare(first: T, second: T) = compareValues(second.startAt, first.startAt)
}

/** The order of the theme events: the soonest to end first, those with no end last. */
class ThemeEventComparator<T : EventItem> : Comparator<T> {
    /**
     * A missing end counts as Long.MAX_VALUE, so it ties with an explicit maximum end.
     */
    override fun compare(first: T, second: T) = compareValues(first.endAt ?: Long.MAX_VALUE, second.endAt ?: Long.MAX_VALUE)
}
