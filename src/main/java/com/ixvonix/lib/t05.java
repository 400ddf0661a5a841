package com.ixvonix.lib;

/** A message was built without all the fields it requires. */
public final class t05 extends RuntimeException {
    public t05() {
        super("Message is missing required fields");
    }
}
