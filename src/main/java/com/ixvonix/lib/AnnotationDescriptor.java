package com.ixvonix.lib;

/** A loaded annotation; it is found among others by its class's qualified name. */
public interface AnnotationDescriptor extends Item {
}
