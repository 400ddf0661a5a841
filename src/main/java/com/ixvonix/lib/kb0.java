package com.ixvonix.lib;

/** The input a ValueStore loads from. */
public interface kb0 {
}
