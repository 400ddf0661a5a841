/*
 * Defaults calls equals on getKey's result, so a key must not be null.
 */
package com.ixvonix.lib;

/** An element of an ItemCollection, found by its key. */
public interface Item {
    ItemKey getKey();
}
