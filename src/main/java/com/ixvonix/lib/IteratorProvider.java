package com.ixvonix.lib;

import kotlin.jvm.functions.Function0;

/** Hands out a value, such as a fresh iterator, each time it is invoked. */
public interface IteratorProvider<T> extends Function0<T> {
}
