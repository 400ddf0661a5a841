package com.ixvonix.lib;

/**
 * Loads a value from a kb0 input and stores a value back.
 */
public interface ValueStore {
    Object load(kb0 input);

    void store(Object value);
}
