/*
 * An unchecked exception with a fixed message, so callers need not declare it or catch it.
 */
package com.ixvonix.lib;

/** A message was built without all the fields it requires. */
public final class UninitializedMessageException extends RuntimeException {
    public UninitializedMessageException() {
        super("Message is missing required fields");
    }
}
