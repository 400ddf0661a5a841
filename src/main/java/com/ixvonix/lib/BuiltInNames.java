/*
 * Holder of one constant name; the private constructor keeps it from being instantiated.
 */
package com.ixvonix.lib;

public final class BuiltInNames {
    /** The package of Kotlin's built-in declarations. */
    public static final QualifiedName packageFqName = new QualifiedName("kotlin");

    private BuiltInNames() {
    }
}
