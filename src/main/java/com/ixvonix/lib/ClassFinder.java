/*
 * Turns a ClassId into a loaded class and a builder that records one annotation of it.
 */
package com.ixvonix.lib;

import java.util.List;

/** Finds annotation classes through a class loader and starts the builders that load them. */
public final class ClassFinder {
    private final ClassLoader loader;

    public ClassFinder(ClassLoader loader) {
        this.loader = loader;
    }

    /** A builder for one annotation of the class classId; it adds its descriptor to result. */
    public AnnotationBuilder resolve(ClassId classId, Identifiable source, List<AnnotationDescriptor> result) {
        Class<?> annotationClass;
        try {
            // False skips static initialisation, so loading runs none of the class's code.
            annotationClass = Class.forName(classId.asSingleFqName().toString(), false, loader);
        } catch (ClassNotFoundException e) {
            // A missing class ends the load with an unchecked error that names it.
            throw new IllegalStateException("Annotation class not found: " + classId.asSingleFqName(), e);
        }
        return new AnnotationBuilder(this, new AnnotationOwner(annotationClass), result, source);
    }
}
