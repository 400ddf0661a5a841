/*
 * Wraps a string as an ItemKey whose equality, hash and text are the string's own, so equal texts
 * are the same key in maps and sets.
 */
package com.ixvonix.lib;

/** A dotted, fully qualified name such as kotlin.suspend. */
public final class QualifiedName implements ItemKey {
    private final String fqName;

    public QualifiedName(String fqName) {
        this.fqName = fqName;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof QualifiedName && fqName.equals(((QualifiedName) other).fqName);
    }

    @Override
    public int hashCode() {
        return fqName.hashCode();
    }

    @Override
    public String toString() {
        return fqName;
    }
}
