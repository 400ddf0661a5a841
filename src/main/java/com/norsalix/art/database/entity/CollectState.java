/*
 * Room entity holding one row per collected task; the id is the primary key, so a task has at most
 * one row, stored alongside its preview.
 */
package com.norsalix.art.database.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** A task the user has collected, with the preview to show it by. */
@Entity(tableName = "collect_state")
public final class CollectState {
    @PrimaryKey
    @NonNull
    public String id;

    public String preview;

    public CollectState(@NonNull String id, String preview) {
        this.id = id;
        this.preview = preview;
    }
}
