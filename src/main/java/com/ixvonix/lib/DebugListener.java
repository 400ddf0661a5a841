package com.ixvonix.lib;

/** Told about what a DebugController does. */
public interface DebugListener {
}
