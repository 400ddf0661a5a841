package com.ixvonix.lib;

/**
 * Callback for a Throwable. Subclasses decide in handle how to react.
 */
public abstract class ThrowableHandler implements kd1<Throwable, x05> {
    public abstract void handle(Throwable cause);
}
