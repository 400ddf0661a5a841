/*
 * Wraps a TypeDescriptor in the ConstantValue base that carries it.
 */
package com.ixvonix.lib;

/** A type carried as a value, such as the declared type of an array argument. */
public final class KClassValue extends ConstantValue<TypeDescriptor> {
    public KClassValue(TypeDescriptor type) {
        super(type);
    }
}
