/*
 * Room entity storing each task's painting state as text, with one row per task because the id is
 * the primary key.
 */
package com.norsalix.art.database.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** A task's painting state: the name of an ExecuteStatus. */
@Entity(tableName = "execute_state")
public final class ExecuteState {
    @PrimaryKey
    @NonNull
    public String id;

    public String status;

    public ExecuteState(@NonNull String id, String status) {
        this.id = id;
        this.status = status;
    }
}
