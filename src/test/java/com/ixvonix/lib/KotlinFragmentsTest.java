/*
 * Plain JUnit tests, with no Android runtime, of small Kotlin-side classes: a type table built
 * from a ProtoBufTypeTable, the phases of ProcessingPipeline, re-iterable indexing in
 * IteratorSequence, the argument order of TaskRecordFactory, equality in TypeInfo and the suspend
 * name constant.
 */
package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.collections.IndexedValue;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import kotlin.reflect.KType;

public class KotlinFragmentsTest {

    /**
     * Without bit 0 of bitField, the table's own list is used as the same instance. With that bit
     * set, every entry from firstNullable up is a nullable copy, and the entries before it are
     * kept unchanged.
     */
    @Test
    public void typeTableMarksTypesNullableFromFirstNullable() {
        ProtoBufType first = new ProtoBufType(0, false);
        ProtoBufType second = new ProtoBufType(1, false);
        ProtoBufTypeTable table = new ProtoBufTypeTable();
        table.typeList = Arrays.asList(first, second, new ProtoBufType(0, false));
        assertSame(table.typeList, new TypeTable(table).types);
        table.bitField = 1;
        table.firstNullable = 1;
        TypeTable types = new TypeTable(table);
        assertSame(first, types.getType(0));
        assertTrue(types.getType(1).nullable);
        // The second entry, built with 1, reads 3 once made nullable, while the original object
        // stays non-nullable, so the table copies entries instead of changing them.
        assertEquals(3, types.getType(1).flags);
        assertTrue(types.getType(2).nullable);
        assertFalse(second.nullable);
    }

    @Test
    public void processingPipelineHasItsPhasesInOrder() {
        ProcessingPipeline pipeline = new ProcessingPipeline(true);
        List<String> names = new ArrayList<>();
        for (PipelinePhase phase : pipeline.getPhases()) {
            names.add(phase.name);
        }
        assertEquals(Arrays.asList("Receive", "Parse", "Transform", "State", "After"), names);
        assertTrue(pipeline.isEnabled());
        assertFalse(new ProcessingPipeline(false).isEnabled());
    }

    /**
     * The supplier is called for each traversal, so both rounds get a fresh iterator, with indexes
     * that start at 0 and end after two values.
     */
    @Test
    public void iteratorSequenceIndexesEachTraversalFromZero() {
        List<String> values = Arrays.asList("a", "b");
        IteratorSequence<String> sequence = new IteratorSequence<>(values::iterator);
        for (int round = 0; round < 2; round++) {
            int i = 0;
            for (IndexedValue<? extends String> value : sequence) {
                assertEquals(i, value.getIndex());
                assertEquals(values.get(i++), value.getValue());
            }
            assertEquals(2, i);
        }
    }

    @Test
    public void taskRecordTypeInfoAndSuspendName() {
        // The twelve arguments in order: six strings to column1 through column6, then createdAt
        // and updatedAt, three more strings ending in column11, and version.
        TaskRecord record = TaskRecordFactory.INSTANCE.invoke("a", "b", "c", "d", "e", "f", 1L, 2L, "g", "h", "i", 3L);
        assertEquals("a", record.column1);
        assertEquals("f", record.column6);
        assertEquals(1L, record.createdAt);
        assertEquals(2L, record.updatedAt);
        assertEquals("i", record.column11);
        assertEquals(3L, record.version);

        KClass<String> type = JvmClassMappingKt.getKotlinClass(String.class);
        KType kotlinType = Reflection.typeOf(String.class);
        TypeInfo info = new TypeInfo(String.class, type, kotlinType);
        // Equality and hashCode cover all three parts, so a null Kotlin type or another Java class
        // makes a different TypeInfo.
        assertEquals(info, new TypeInfo(String.class, type, kotlinType));
        assertEquals(info.hashCode(), new TypeInfo(String.class, type, kotlinType).hashCode());
        assertNotEquals(info, new TypeInfo(String.class, type, null));
        assertNotEquals(info, new TypeInfo(Integer.class, type, kotlinType));
        assertSame(kotlinType, info.getKotlinType());
        assertSame(String.class, info.getReifiedType());
        assertTrue(info.toString().startsWith("TypeInfo(type="));

        // QualifiedName compares by value, so a fresh instance equals the constant.
        assertEquals(new QualifiedName("kotlin.suspend"), SuspendNames.suspendFqName);
    }
}
