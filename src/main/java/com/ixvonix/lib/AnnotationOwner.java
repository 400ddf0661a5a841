/*
 * Wraps the annotation class being built and gives a new TypeDescriptor for it on every getType
 * call.
 */
package com.ixvonix.lib;

/** The annotation class whose arguments a builder collects. */
public final class AnnotationOwner {
    public final Class<?> annotationClass;

    public AnnotationOwner(Class<?> annotationClass) {
        this.annotationClass = annotationClass;
    }

    public TypeDescriptor getType() {
        return new TypeDescriptor(annotationClass);
    }
}
