package com.ixvonix.lib;

import kotlin.jvm.functions.Function1;

/** A function of one argument. */
public interface kd1<P, R> extends Function1<P, R> {
}
