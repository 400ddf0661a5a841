/*
 * Lets a nested annotation be read through the outer annotation's visitor calls. Every visit goes
 * straight to builder. visitEnd closes builder and then stores the first collected descriptor,
 * wrapped in an ArrayValue, under name in outer's arguments.
 */
package com.ixvonix.lib;

import java.util.ArrayList;

/**
 * Forwards every call to the nested annotation's builder. When the annotation ends, its one
 * descriptor becomes the argument name of the outer builder.
 */
public final class NestedAnnotationVisitor implements BinaryClass.AnnotationVisitor {
    private final AnnotationBuilder builder;
    private final AnnotationBuilder outer;
    /**
     * The argument of outer that the nested annotation fills; the name parameters of the visit
     * methods below refer to arguments inside the nested annotation instead.
     */
    private final Name name;
    private final ArrayList<AnnotationDescriptor> elements;

    public NestedAnnotationVisitor(AnnotationBuilder builder, AnnotationBuilder outer, Name name,
            ArrayList<AnnotationDescriptor> elements) {
        this.builder = builder;
        this.outer = outer;
        this.name = name;
        this.elements = elements;
    }

    @Override
    public void visitEnd() {
        // builder is closed before the outer argument is written. elements must hold at least one
        // descriptor by then, since get(0) throws IndexOutOfBoundsException on an empty list.
        builder.visitEnd();
        outer.arguments.put(name, new ArrayValue(elements.get(0)));
    }

    @Override
    public void visit(Object value, Name name) {
        builder.visit(value, name);
    }

    @Override
    public BinaryClass.AnnotationArrayVisitor visitArray(Name name) {
        return builder.visitArray(name);
    }

    @Override
    public BinaryClass.AnnotationVisitor visitAnnotation(ClassId classId, Name name) {
        return builder.visitAnnotation(classId, name);
    }

    @Override
    public void visitClassLiteral(Name name, ClassLiteral classLiteral) {
        builder.visitClassLiteral(name, classLiteral);
    }

    @Override
    public void visitEnum(Name name, ClassId enumClassId, Name enumEntryName) {
        builder.visitEnum(name, enumClassId, enumEntryName);
    }
}
