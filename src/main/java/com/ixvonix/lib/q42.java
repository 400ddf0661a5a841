package com.ixvonix.lib;

/** A Kotlin class that a TypeInfo names. */
public interface q42<T> {
}
