/*
 * Wraps primitive-like annotation arguments.
 */
package com.ixvonix.lib;

public final class ConstantValues {
    private ConstantValues() {
    }

    /** The value of a string or boxed primitive argument; null for anything else. */
    public static ConstantValue<?> create(Object value) {
        // Only String and the eight boxed primitives qualify: 42 gives a ConstantValue, while an
        // array, enum or class literal gives null.
        if (value instanceof String || value instanceof Boolean || value instanceof Character
                || value instanceof Byte || value instanceof Short || value instanceof Integer
                || value instanceof Long || value instanceof Float || value instanceof Double) {
            return new ConstantValue<>(value);
        }
        return null;
    }
}
