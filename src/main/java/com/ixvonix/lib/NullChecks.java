/*
 * Throws a NullPointerException with a readable message when a required value is null; the message
 * names the parameter, or quotes the expression text.
 */
package com.ixvonix.lib;

public final class NullChecks {
    private NullChecks() {
    }

    /** Throws when a parameter that must not be null is null. */
    public static void checkParameter(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    /** Throws when a value that must not be null is null. */
    public static void checkExpression(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }
}
