/*
 * Wraps an iterator provider as a reusable Iterable whose elements come paired with their
 * positions.
 */
package com.ixvonix.lib;

import java.util.Iterator;

import kotlin.collections.IndexedValue;

public final class IteratorSequence<T> implements Iterable<IndexedValue<? extends T>>, MappedMarker {
    public final IteratorProvider<Iterator<T>> iteratorProvider;

    public IteratorSequence(IteratorProvider<? extends Iterator<? extends T>> iteratorProvider) {
        this.iteratorProvider = (IteratorProvider<Iterator<T>>) (IteratorProvider) iteratorProvider;
    }

    @Override
    public final Iterator<IndexedValue<? extends T>> iterator() {
        // The provider is called afresh on each iterator() call, and the result is wrapped in an
        // IndexingIterator.
        return new IndexingIterator(this.iteratorProvider.invoke());
    }
}
