package com.ixvonix.lib;

/** Settings of a DebugController. */
public interface DebugConfig {
}
