/*
 * An immutable holder for one stored task row: the constructor copies each of its twelve arguments
 * into the final field in the same position, and it neither derives nor checks anything. Nine of
 * the arguments are Strings, so two of them swapped still compile; createdAt, updatedAt and
 * version are longs.
 */
package com.ixvonix.lib;

/** One stored task row: text columns, creation and update times and a version. */
public final class TaskRecord {
    public final String column1;
    public final String column2;
    public final String column3;
    public final String column4;
    public final String column5;
    public final String column6;
    public final long createdAt;
    public final long updatedAt;
    public final String column9;
    public final String column10;
    public final String column11;
    public final long version;

    /**
     * Arguments must follow the field order; nulls are stored as given.
     */
    public TaskRecord(String column1, String column2, String column3, String column4, String column5,
            String column6, long createdAt, long updatedAt, String column9, String column10,
            String column11, long version) {
        this.column1 = column1;
        this.column2 = column2;
        this.column3 = column3;
        this.column4 = column4;
        this.column5 = column5;
        this.column6 = column6;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.column9 = column9;
        this.column10 = column10;
        this.column11 = column11;
        this.version = version;
    }
}
