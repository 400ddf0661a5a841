package com.ixvonix.lib;

/** The input a ValueStore loads from. */
public interface ValueStoreInput {
}
