/*
 * Subclasses must supply both handle and the Function1 invoke method.
 */
package com.ixvonix.lib;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public abstract class ThrowableHandler implements Function1<Throwable, Unit> {
    public abstract void handle(Throwable cause);
}
