/*
 * Plain holder of one annotation argument value.
 */
package com.ixvonix.lib;

/** One argument value of a loaded annotation. */
public class ConstantValue<T> {
    public final T value;

    public ConstantValue(T value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // String.valueOf, so a null value prints as "null".
        return String.valueOf(value);
    }
}
