package com.ixvonix.lib;

/** Picks the tasks that a DebugController shows. */
public interface DebugFilter {
}
