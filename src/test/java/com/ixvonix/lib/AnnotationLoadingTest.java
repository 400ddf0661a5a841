/*
 * Drives an AnnotationBuilder from ClassFinder.resolve through a series of visitor calls, then
 * inspects the AnnotationDescriptorImpl it appends to the result list. The builder gathers scalar,
 * class-literal, enum, array and nested-annotation arguments, and it publishes the finished
 * descriptor only on visitEnd, so the list stays empty until then. Values it cannot represent
 * become ErrorValue.Message entries instead of throwing. Arguments whose name the annotation class
 * does not declare are dropped. Last, ItemList looks the descriptor up by its fully qualified
 * name.
 */
package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Has one element of each kind the builder handles: int, String array, class, enum, nested
 * annotation and annotation array. It lives in the package PKG names, so resolve can load it
 * through the test class loader.
 */
@interface LoadingSample {
    int count();

    String[] tags();

    Class<?> type();

    RetentionPolicy policy();

    LoadingPart part();

    LoadingPart[] parts();
}

/**
 * A nested annotation with a single value element. It is used both alone (part) and as array
 * elements (parts), and firstArgument reads that element back.
 */
@interface LoadingPart {
    String value();
}

public class AnnotationLoadingTest {
    /**
     * The package of both sample annotations. id() pairs it with a simple name, so the ClassId
     * matches where the annotations are declared.
     */
    private static final QualifiedName PKG = new QualifiedName("com.ixvonix.lib");

    private static Name n(String name) {
        return Name.identifier(name);
    }

    private static ClassId id(String name) {
        return new ClassId(PKG, n(name));
    }

    /**
     * Expects the argument to be an ArrayValue wrapping an AnnotationDescriptorImpl and returns
     * the raw value stored under its value element. Any other shape throws ClassCastException and
     * fails the test.
     */
    private static Object firstArgument(ConstantValue<?> nested) {
        AnnotationDescriptorImpl part = (AnnotationDescriptorImpl) ((ArrayValue) nested).value;
        return part.arguments.get(n("value")).value;
    }

    @Test
    public void visitedArgumentsBuildTheAnnotation() {
        List<AnnotationDescriptor> result = new ArrayList<>();
        // The builder appends to result. It is given the class loader, which lets the descriptor
        // hold the loaded LoadingSample class that the jClass assertion checks.
        AnnotationBuilder builder = new ClassFinder(getClass().getClassLoader()).resolve(id("LoadingSample"), Identifiable.NONE, result);
        builder.visit(3, n("count"));
        ClassLiteral literal = new ClassLiteral(id("LoadingPart"));
        builder.visitClassLiteral(n("type"), literal);
        ClassId policyClass = new ClassId(new QualifiedName("java.lang.annotation"), n("RetentionPolicy"));
        builder.visitEnum(n("policy"), policyClass, n("CLASS"));
        BinaryClass.AnnotationArrayVisitor tags = builder.visitArray(n("tags"));
        tags.visit("a");
        // A plain Object is not a supported constant. The array keeps an ErrorValue.Message in its
        // place at index 1, rather than skipping the element or throwing.
        tags.visit(new Object());
        tags.visitEnd();
        BinaryClass.AnnotationVisitor part = builder.visitAnnotation(id("LoadingPart"), n("part"));
        part.visit("x", n("value"));
        part.visitEnd();
        BinaryClass.AnnotationArrayVisitor parts = builder.visitArray(n("parts"));
        BinaryClass.AnnotationVisitor element = parts.visitAnnotation(id("LoadingPart"));
        element.visit("y", n("value"));
        element.visitEnd();
        parts.visitEnd();
        // missing is not an element of LoadingSample, so the whole array is discarded, as the
        // containsKey check below confirms.
        BinaryClass.AnnotationArrayVisitor unknown = builder.visitArray(n("missing"));
        unknown.visit("z");
        unknown.visitEnd();
        // An unsupported top-level value becomes an error entry stored under its own name.
        builder.visit(new Object(), n("bad"));
        // Every visit above only accumulates arguments; nothing reaches result before visitEnd.
        assertTrue(result.isEmpty());
        builder.visitEnd();

        AnnotationDescriptorImpl sample = (AnnotationDescriptorImpl) result.get(0);
        assertSame(LoadingSample.class, sample.type.jClass);
        Map<Name, ConstantValue<?>> args = sample.arguments;
        assertEquals(3, args.get(n("count")).value);
        assertSame(literal, args.get(n("type")).value);
        EnumValue policy = (EnumValue) args.get(n("policy"));
        assertSame(policyClass, policy.enumClassId);
        assertEquals(n("CLASS"), policy.value);
        ArrayConstant tagArray = (ArrayConstant) args.get(n("tags"));
        // The array takes its element type, String[], from the annotation's declaration, even
        // though one element is an error.
        assertSame(String[].class, tagArray.type.value.jClass);
        assertEquals("a", tagArray.value.get(0).value);
        assertEquals("Unsupported annotation argument: tags", ((ErrorValue.Message) tagArray.value.get(1)).value);
        assertEquals("x", firstArgument(args.get(n("part"))));
        assertEquals("y", firstArgument(((ArrayConstant) args.get(n("parts"))).value.get(0)));
        assertFalse(args.containsKey(n("missing")));
        assertEquals("Unsupported annotation argument: bad", ((ErrorValue.Message) args.get(n("bad"))).value);

        // ItemList finds descriptors by the annotation's fully qualified name. LoadingPart occurs
        // only nested inside arguments, not in result, so it is not an item.
        ItemList items = new ItemList(result);
        assertSame(sample, items.findItem(new QualifiedName("com.ixvonix.lib.LoadingSample")));
        assertFalse(items.hasItem(new QualifiedName("com.ixvonix.lib.LoadingPart")));
    }
}
