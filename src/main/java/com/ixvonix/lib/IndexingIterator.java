/*
 * Wraps another iterator: hasNext delegates to it, and next pairs each value with a running
 * counter. remove keeps Iterator's default, which throws.
 */
package com.ixvonix.lib;

import java.util.Iterator;

import kotlin.collections.IndexedValue;

/** Yields each value of iterator with its index, counted from 0. */
public final class IndexingIterator<T> implements Iterator<IndexedValue<T>>, MappedMarker {
    private final Iterator<? extends T> iterator;
    private int index;

    public IndexingIterator(Iterator<? extends T> iterator) {
        this.iterator = iterator;
    }

    @Override
    public boolean hasNext() {
        return iterator.hasNext();
    }

    @Override
    public IndexedValue<T> next() {
        // The index is read and raised before iterator.next runs; for a, b the iterator yields (0,
        // a) and then (1, b).
        return new IndexedValue<>(index++, iterator.next());
    }
}
