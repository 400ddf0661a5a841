/*
 * A mutable boolean holder that lets several lambdas read and write one shared flag.
 */
package com.ixvonix.lib;

/** R8's box for a flag the reward animation's lambdas share. */
public final class ToggleState {
    public boolean enabled;
}
