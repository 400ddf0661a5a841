package com.ixvonix.lib;

/** A Kotlin type, with its arguments and nullability, that a TypeInfo may carry. */
public interface h62 {
}
