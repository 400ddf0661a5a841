package com.ixvonix.lib;

/** One task that a DebugController holds. */
public interface DebugTask {
}
