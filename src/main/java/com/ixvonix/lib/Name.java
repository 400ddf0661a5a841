/*
 * Wraps one identifier string as a value. Two Names are equal exactly when their strings are, and
 * toString gives the string back unchanged.
 */
package com.ixvonix.lib;

/** A simple name: an argument, a class or an enum entry. */
public final class Name {
    private final String identifier;

    /**
     * Private, so identifier(...) is the only way to make one.
     */
    private Name(String identifier) {
        this.identifier = identifier;
    }

    public static Name identifier(String identifier) {
        return new Name(identifier);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Name && identifier.equals(((Name) other).identifier);
    }

    @Override
    public int hashCode() {
        return identifier.hashCode();
    }

    @Override
    public String toString() {
        return identifier;
    }
}
