/*
 * Keyed lookup over an iterable of items. Defaults supplies walk-based findItem and hasItem
 * methods that implementations can forward to.
 */
package com.ixvonix.lib;

/** Items that can be looked up by key. */
public interface ItemCollection extends Iterable<Item> {
    Item findItem(ItemKey itemKey);

    boolean isEmpty();

    boolean hasItem(ItemKey itemKey);

    /** Lookups that any collection can do by walking its items. */
    final class Defaults {
        private Defaults() {
        }

        /** The first item whose key equals itemKey, or null. */
        public static Item find(ItemCollection collection, ItemKey itemKey) {
            for (Item item : collection) {
                // A linear walk that returns the first match, so with duplicate keys the later
                // items are never found.
                if (item.getKey().equals(itemKey)) {
                    return item;
                }
            }
            return null;
        }

        public static boolean has(ItemCollection collection, ItemKey itemKey) {
            return find(collection, itemKey) != null;
        }
    }
}
