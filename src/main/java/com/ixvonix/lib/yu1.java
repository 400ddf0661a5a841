package com.ixvonix.lib;

/** Null checks and equality that Kotlin code compiles to. */
public final class yu1 {
    private yu1() {
    }

    /** Whether both are null or first equals second. */
    public static boolean a(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    /** Throws when the value of expression is null. */
    public static void e(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    /** Throws when the parameter paramName is null. */
    public static void f(Object value, String paramName) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter " + paramName);
        }
    }

    /** Throws for a lateinit property read before it was set. */
    public static void n(String propertyName) {
        throw new IllegalStateException("lateinit property " + propertyName + " has not been initialized");
    }
}
