/*
 * Exposes a list of Item as an ItemCollection. Iteration, isEmpty and toString go straight to the
 * list, while findItem and hasItem use the ItemCollection.Defaults helpers, which work through
 * this collection.
 */
package com.ixvonix.lib;

import java.util.Iterator;
import java.util.List;

public final class ItemList implements ItemCollection {

    public final List<Item> items;

    public ItemList(List<? extends Item> list) {
        // Keeps the caller's list reference through an unchecked cast, so later changes to that
        // list show up here.
        this.items = (List<Item>) list;
    }

    @Override // com.ixvonix.lib.ItemCollection
    public final Item findItem(ItemKey itemKey) {
        return ItemCollection.Defaults.find(this, itemKey);
    }

    @Override // com.ixvonix.lib.ItemCollection
    public final boolean isEmpty() {
        return this.items.isEmpty();
    }

    @Override // java.lang.Iterable
    public final Iterator<Item> iterator() {
        return this.items.iterator();
    }

    @Override // com.ixvonix.lib.ItemCollection
    public final boolean hasItem(ItemKey itemKey) {
        return ItemCollection.Defaults.has(this, itemKey);
    }

    @Override
    public final String toString() {
        return this.items.toString();
    }
}
