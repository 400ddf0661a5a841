package com.ixvonix.lib;

import java.util.ArrayList;

/**
 * Forwards every call to the nested annotation's builder. When the annotation ends, its one
 * descriptor becomes one element of the enclosing array.
 */
public final class NestedAnnotationCollector implements BinaryClass.AnnotationVisitor {
    public final BinaryClass.AnnotationVisitor annotationBuilder;
    public final ArrayValueCollector collector;
    public final ArrayList<AnnotationDescriptor> elements;
    public final BinaryClass.AnnotationVisitor visitor;

    public NestedAnnotationCollector(AnnotationBuilder builder, ArrayValueCollector collector, ArrayList elements) {
        annotationBuilder = builder;
        this.collector = collector;
        this.elements = elements;
        this.visitor = builder;
    }

    @Override
    public final void visitEnd() {
        // The builder must finish first so its descriptor is already in elements before it is
        // wrapped.
        annotationBuilder.visitEnd();
        collector.elements.add(new ArrayValue(elements.get(0)));
    }

    @Override
    public final void visit(Object action, Name name) {
        visitor.visit(action, name);
    }

    @Override
    public final BinaryClass.AnnotationArrayVisitor visitArray(Name action) {
        return visitor.visitArray(action);
    }

    @Override
    public final BinaryClass.AnnotationVisitor visitAnnotation(ClassId classId, Name name) {
        return visitor.visitAnnotation(classId, name);
    }

    @Override
    public final void visitClassLiteral(Name action, ClassLiteral classLiteral) {
        visitor.visitClassLiteral(action, classLiteral);
    }

    @Override
    public final void visitEnum(Name action, ClassId classId, Name name) {
        visitor.visitEnum(action, classId, name);
    }
}
