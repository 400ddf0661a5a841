package com.ixvonix.lib;

/** The result of a call that returns nothing. */
public final class x05 {
    private x05() {
    }
}
