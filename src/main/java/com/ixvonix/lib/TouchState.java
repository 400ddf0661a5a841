package com.ixvonix.lib;

/** R8's box for a value the reward animation's update lambda captures; nothing reads it here. */
public final class TouchState {
}
