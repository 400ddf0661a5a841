/*
 * Wraps a Java class; toString gives its binary name, so a nested class prints as Outer$Inner.
 */
package com.ixvonix.lib;

/** The type of an annotation or of one of its parameters. */
public final class TypeDescriptor {
    public final Class<?> jClass;

    public TypeDescriptor(Class<?> jClass) {
        this.jClass = jClass;
    }

    @Override
    public String toString() {
        return jClass.getName();
    }
}
