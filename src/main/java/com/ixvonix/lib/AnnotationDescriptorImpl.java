/*
 * Pairs an annotation's type with its named constant arguments and the place it was read from; the
 * key and the text form are derived from these.
 */
package com.ixvonix.lib;

import java.util.Map;

/** An annotation with its type, its arguments by name and where it was read. */
public final class AnnotationDescriptorImpl implements AnnotationDescriptor {
    public final TypeDescriptor type;
    public final Map<Name, ConstantValue<?>> arguments;
    public final Identifiable source;

    public AnnotationDescriptorImpl(TypeDescriptor type, Map<Name, ConstantValue<?>> arguments, Identifiable source) {
        this.type = type;
        this.arguments = arguments;
        this.source = source;
    }

    @Override
    public ItemKey getKey() {
        // Two descriptors of the same annotation class share a key, whatever their arguments.
        return new QualifiedName(type.jClass.getName());
    }

    @Override
    public String toString() {
        return "@" + type + arguments;
    }
}
