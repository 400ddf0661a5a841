/*
 * Keeps a failure message string as the constant value; the package-private constructor makes
 * Message the public concrete form.
 */
package com.ixvonix.lib;

/** An argument that could not be loaded. */
public abstract class ErrorValue extends ConstantValue<String> {
    ErrorValue(String message) {
        super(message);
    }

    /** An error value that says what went wrong. */
    public static final class Message extends ErrorValue {
        public Message(String message) {
            super(message);
        }
    }
}
