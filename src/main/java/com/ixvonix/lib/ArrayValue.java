package com.ixvonix.lib;

import java.util.List;

/** A nested annotation argument: the descriptors its visit produced. */
public final class ArrayValue extends ConstantValue<List<AnnotationDescriptor>> {
    public ArrayValue(List<AnnotationDescriptor> annotations) {
        super(annotations);
    }
}
