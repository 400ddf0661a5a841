package com.ixvonix.lib;

/** A value that ActionFactory builds from. */
public interface r72 {
}
