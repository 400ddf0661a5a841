/*
 * Collects the arguments of one annotation read from a binary class into a map from argument name
 * to constant value. On visitEnd it appends one descriptor, built from the owner's type, that map
 * and the source, to the list given at construction. Plain values, class literals and enum entries
 * go straight into the map. Arrays are handed to an ArrayValueCollector, which writes its result
 * back into this builder's map, and each nested annotation gets its own builder from the
 * ClassFinder. Argument calls must come before visitEnd, because that call is what records the
 * annotation.
 */
package com.ixvonix.lib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class AnnotationBuilder implements BinaryClass.AnnotationVisitor {
    public final ClassFinder context;
    public final AnnotationOwner owner;
    public final List<AnnotationDescriptor> annotations;
    public final Identifiable source;
    /**
     * Keyed by argument name, so a second value under the same name replaces the first.
     */
    public final HashMap<Name, ConstantValue<?>> arguments = new HashMap();

    public AnnotationBuilder(ClassFinder resolver, AnnotationOwner annotationOwner, List<AnnotationDescriptor> list, Identifiable identifiable) {
        this.context = resolver;
        this.owner = annotationOwner;
        this.annotations = list;
        this.source = identifiable;
    }

    @Override
    public final void visitEnd() {
        List<AnnotationDescriptor> list = annotations;
        list.add(new AnnotationDescriptorImpl(owner.getType(), arguments, source));
    }

    @Override
    public final void visit(Object value, Name name) {
        Name key = name;
        HashMap args = this.arguments;
        // ConstantValues returns null for a value it cannot convert; that value is replaced by an
        // error value naming the argument, so the argument is still present rather than missing.
        ConstantValue constantValueCreate = ConstantValues.create(value);
        if (constantValueCreate == null) {
            String message = Intrinsics.stringPlus("Unsupported annotation argument: ", key);
            Intrinsics.checkNotNullParameter(message, "message");
            constantValueCreate = new ErrorValue.Message(message);
        }
        args.put(key, constantValueCreate);
    }

    @Override
    public final BinaryClass.AnnotationArrayVisitor visitArray(Name name) {
        return new ArrayValueCollector(this, name, context, owner);
    }

    @Override
    public final BinaryClass.AnnotationVisitor visitAnnotation(ClassId classId, Name element) {
        ClassFinder _context = context;
        ArrayList elements = new ArrayList();
        // The nested annotation is resolved with no source and its own empty list, which is handed
        // to the wrapper together with this builder and the element name.
        AnnotationBuilder annotationBuilder = _context.resolve(classId, Identifiable.NONE, elements);
        return new NestedAnnotationVisitor(annotationBuilder, this, element, elements);
    }

    @Override
    public final void visitClassLiteral(Name name, ClassLiteral classLiteral) {
        arguments.put(name, new ClassValue(classLiteral));
    }

    @Override
    public final void visitEnum(Name name, ClassId enumClassId, Name enumEntryName) {
        arguments.put(name, new EnumValue(enumClassId, enumEntryName));
    }
}
