package com.ixvonix.lib;

/** Null checks and string joins that Kotlin code compiles to. */
public final class Intrinsics {
    private Intrinsics() {
    }

    /** prefix followed by value's text. */
    public static String k(Object value, String prefix) {
        return prefix + value;
    }

    public static void checkNotNullParameter(Object value, String paramName) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter " + paramName);
        }
    }

    public static void checkNotNullExpressionValue(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }
}
