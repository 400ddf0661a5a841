/*
 * Room entity with one row of task_info per task id; the integer columns hold the flags as
 * numbers.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** A task's place in the app: the list it came from and its daily, module and UGC flags. */
@Entity(tableName = "task_info")
public final class TaskInfo {
    @PrimaryKey
    @NonNull
    public String id;

    @ColumnInfo(name = "task_list_key")
    public String taskListKey;

    @ColumnInfo(name = "daily_tag")
    public int dailyTag;

    @ColumnInfo(name = "is_module")
    public int isModule;

    @ColumnInfo(name = "is_ugc")
    public int isUgc;

    /**
     * Room matches constructor parameters to fields by name, so this order, which differs from the
     * fields, still maps correctly; id must not be null.
     */
    public TaskInfo(int dailyTag, int isModule, int isUgc, @NonNull String id, String taskListKey) {
        this.dailyTag = dailyTag;
        this.isModule = isModule;
        this.isUgc = isUgc;
        this.id = id;
        this.taskListKey = taskListKey;
    }
}
