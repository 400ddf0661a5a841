/*
 * Gathers the elements of one array-valued annotation argument and, on visitEnd, stores them in
 * the enclosing AnnotationBuilder's argument map under the array's name. Plain values, class
 * literals and enum entries are appended in visit order. A nested annotation element gets its own
 * builder, and NestedAnnotationCollector appends that builder's single descriptor when it ends.
 */
package com.ixvonix.lib;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import kotlin.jvm.internal.Intrinsics;

public final class ArrayValueCollector implements BinaryClass.AnnotationArrayVisitor {
    public final AnnotationBuilder outer;
    public final Name name;
    public final ClassFinder context;
    public final AnnotationOwner owner;
    public final ArrayList<ConstantValue<?>> elements;

    public ArrayValueCollector(AnnotationBuilder builder, Name name, ClassFinder resolver, AnnotationOwner annotationOwner) {
        this.outer = builder;
        this.name = name;
        this.context = resolver;
        this.owner = annotationOwner;
        this.elements = new ArrayList<>();
    }

    @Override
    public final void visitEnd() {
        // The owner's parameter with this name supplies the array's type; when no such parameter
        // is found the collected elements are not stored, so the argument is absent from the map.
        ValueParameterDescriptor parameter = AnnotationUtils.findParameter(name, owner);
        if (parameter != null) {
            Map map = outer.arguments;
            Name key = name;
            List list = Lists.copy(elements);
            TypeDescriptor type = parameter.getType();
            Intrinsics.checkNotNullExpressionValue(type, "parameter.type");
            map.put(key, new ArrayConstant(list, new KClassValue(type)));
        }
    }

    @Override
    public final BinaryClass.AnnotationVisitor visitAnnotation(ClassId classId) {
        ClassFinder fVar = context;
        ArrayList elements = new ArrayList();
        // Each nested annotation element gets a fresh list, so elements.get(0) in
        // NestedAnnotationCollector is the descriptor of this element alone.
        AnnotationBuilder annotationBuilder = fVar.resolve(classId, Identifiable.NONE, elements);
        return new NestedAnnotationCollector(annotationBuilder, this, elements);
    }

    @Override
    public final void visit(Object value) {
        AnnotationBuilder bVar = outer;
        Name key = name;
        bVar.getClass();
        // As in AnnotationBuilder.visit, an unconvertible value becomes an error element whose
        // message names the array argument; each visit still adds exactly one element, so
        // positions stay aligned.
        ConstantValue<?> constantValueCreate = ConstantValues.create(value);
        if (constantValueCreate == null) {
            String message = Intrinsics.stringPlus("Unsupported annotation argument: ", key);
            Intrinsics.checkNotNullParameter(message, "message");
            constantValueCreate = new ErrorValue.Message(message);
        }
        elements.add(constantValueCreate);
    }

    @Override
    public final void visitClassLiteral(ClassLiteral classLiteral) {
        elements.add(new ClassValue(classLiteral));
    }

    @Override
    public final void visitEnumEntry(ClassId classId, Name enumEntryName) {
        EnumValue enumValue = new EnumValue(classId, enumEntryName);
        elements.add(enumValue);
    }
}
