package com.ixvonix.lib;

import kotlin.jvm.functions.Function12;
import kotlin.jvm.internal.Lambda;

/**
 * Adapts a twelve-argument call into a TaskRecord, passing strings through unchanged.
 */
public final class TaskRecordFactory extends Lambda<TaskRecord>
        implements Function12<String, String, String, String, String, String, Long, Long, String, String, String, Long, TaskRecord> {
    public static final TaskRecordFactory INSTANCE = new TaskRecordFactory();

    @Override
    public final TaskRecord invoke(String obj, String obj2, String obj3, String obj4, String obj5, String obj6, Long obj7,
            Long obj8, String obj9, String obj10, String obj11, Long obj12) {
        // The three Long arguments are unboxed, so a null createdAt, updatedAt or version throws
        // NullPointerException.
        long createdAt = obj7.longValue();
        long updatedAt = obj8.longValue();
        long version = obj12.longValue();

        return new TaskRecord(obj, obj2, obj3, obj4, obj5,
                obj6, createdAt, updatedAt, obj9, obj10,
                obj11, version);
    }

    public TaskRecordFactory() {
        // Arity twelve matches the Function12 parameter count.
        super(12);
    }
}
