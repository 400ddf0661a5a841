/*
 * Visitor pair for reading annotation arguments: plain, enum and class-literal values arrive by
 * call, while nested annotations and arrays get a visitor of their own, each ended by visitEnd.
 */
package com.ixvonix.lib;

/** A compiled class as a reader walks it; its annotations are handed to the visitors below. */
public interface BinaryClass {

    /** Receives one annotation's arguments by name; visitEnd closes the annotation. */
    interface AnnotationVisitor {
        void visitEnd();

        void visit(Object value, Name name);

        AnnotationArrayVisitor visitArray(Name name);

        /**
         * Returns the visitor that takes the nested annotation's own arguments; name is the
         * argument it fills.
         */
        AnnotationVisitor visitAnnotation(ClassId classId, Name name);

        void visitClassLiteral(Name name, ClassLiteral classLiteral);

        void visitEnum(Name name, ClassId enumClassId, Name enumEntryName);
    }

    /** Receives the elements of one array-valued argument in order; visitEnd closes the array. */
    interface AnnotationArrayVisitor {
        void visitEnd();

        void visit(Object value);

        AnnotationVisitor visitAnnotation(ClassId classId);

        void visitClassLiteral(ClassLiteral classLiteral);

        void visitEnumEntry(ClassId enumClassId, Name enumEntryName);
    }
}
