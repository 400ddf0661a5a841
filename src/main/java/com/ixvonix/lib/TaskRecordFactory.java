/*
 * A twelve-argument function that builds a TaskRecord from one row's column values, unboxing the
 * three Long columns.
 */
package com.ixvonix.lib;

import kotlin.jvm.functions.Function12;
import kotlin.jvm.internal.Lambda;

public final class TaskRecordFactory extends Lambda<TaskRecord>
        implements Function12<String, String, String, String, String, String, Long, Long, String, String, String, Long, TaskRecord> {
    /**
     * The factory holds no state, so one shared instance serves every caller.
     */
    public static final TaskRecordFactory INSTANCE = new TaskRecordFactory();

    @Override
    public final TaskRecord invoke(String column1, String column2, String column3, String column4, String column5,
            String column6, Long boxedCreatedAt, Long boxedUpdatedAt, String column9, String column10, String column11,
            Long boxedVersion) {
        // Unboxing throws NullPointerException when any of the three Long arguments is null; the
        // String arguments pass through as given, nulls included.
        long createdAt = boxedCreatedAt.longValue();
        long updatedAt = boxedUpdatedAt.longValue();
        long version = boxedVersion.longValue();

        return new TaskRecord(column1, column2, column3, column4, column5,
                column6, createdAt, updatedAt, column9, column10,
                column11, version);
    }

    public TaskRecordFactory() {
        // Passes the arity, 12, to Kotlin's Lambda base.
        super(12);
    }
}
