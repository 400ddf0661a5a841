/*
 * Room entity whose only column is the task id, its primary key, so a row's presence alone marks
 * the task.
 */
package com.norsalix.art.database.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** A task the user has unlocked (with diamonds or an ad), so its price is no longer asked. */
@Entity(tableName = "unlock_task_info")
public final class UnlockTaskInfo {
    @PrimaryKey
    @NonNull
    public String taskId;

    public UnlockTaskInfo(@NonNull String taskId) {
        this.taskId = taskId;
    }
}
