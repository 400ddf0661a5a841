/*
 * Wraps a class literal so it fits among the other annotation argument values.
 */
package com.ixvonix.lib;

/** A class literal argument. */
public final class ClassValue extends ConstantValue<ClassLiteral> {
    public ClassValue(ClassLiteral classLiteral) {
        super(classLiteral);
    }
}
