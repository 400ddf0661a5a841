/*
 * An immutable holder that pairs an annotation parameter with its TypeDescriptor, set once in the
 * constructor.
 */
package com.ixvonix.lib;

/** One parameter of an annotation class. */
public final class ValueParameterDescriptor {
    private final TypeDescriptor type;

    public ValueParameterDescriptor(TypeDescriptor type) {
        this.type = type;
    }

    public TypeDescriptor getType() {
        return type;
    }
}
