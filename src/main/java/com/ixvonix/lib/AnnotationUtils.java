/*
 * Finds an annotation parameter by reflection, each annotation element being a declared method.
 */
package com.ixvonix.lib;

import java.lang.reflect.Method;

public final class AnnotationUtils {
    private AnnotationUtils() {
    }

    /** The parameter of the annotation class named name, or null when it has none. */
    public static ValueParameterDescriptor findParameter(Name name, AnnotationOwner owner) {
        for (Method method : owner.annotationClass.getDeclaredMethods()) {
            if (method.getName().equals(name.toString())) {
                // The first method with that name wins, and its return type becomes the
                // parameter's type.
                return new ValueParameterDescriptor(new TypeDescriptor(method.getReturnType()));
            }
        }
        return null;
    }
}
