package com.ixvonix.lib;

/** The contract that ActionFactory extends. */
public interface vv {
}
