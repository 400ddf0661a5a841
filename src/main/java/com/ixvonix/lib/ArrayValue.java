/*
 * Wraps one AnnotationDescriptor as a ConstantValue so that a nested annotation sits among the
 * other arguments.
 */
package com.ixvonix.lib;

/** A nested annotation argument: the one descriptor its visit produced. */
public final class ArrayValue extends ConstantValue<AnnotationDescriptor> {
    public ArrayValue(AnnotationDescriptor annotation) {
        super(annotation);
    }
}
