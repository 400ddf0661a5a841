/*
 * Names a class by package and simple name.
 */
package com.ixvonix.lib;

/** A class named by its package and its simple name. */
public final class ClassId {
    public final QualifiedName packageFqName;
    public final Name className;

    public ClassId(QualifiedName packageFqName, Name className) {
        this.packageFqName = packageFqName;
        this.className = className;
    }

    public QualifiedName asSingleFqName() {
        // A new QualifiedName on each call: the package text, a dot, then the class name.
        return new QualifiedName(packageFqName + "." + className);
    }
}
