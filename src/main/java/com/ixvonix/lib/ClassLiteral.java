/*
 * Holds the ClassId of a class named as an annotation argument.
 */
package com.ixvonix.lib;

/** A class literal argument such as String::class. */
public final class ClassLiteral {
    public final ClassId classId;

    public ClassLiteral(ClassId classId) {
        this.classId = classId;
    }
}
