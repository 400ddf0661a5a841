package com.ixvonix.lib;

/**
 * Loads a value from an input and stores a value back.
 */
public interface ValueStore {
    Object load(ValueStoreInput input);

    void store(Object value);
}
