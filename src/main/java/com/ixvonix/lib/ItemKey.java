package com.ixvonix.lib;

/** What an Item is found by in an ItemCollection; keys are compared with equals. */
public interface ItemKey {
}
