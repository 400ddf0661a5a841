/*
 * Room row of one badge keyed by id; besides the id, every field stays null or zero until set.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** A badge of the content server as the app keeps it; taskIds are its tasks' ids joined by ", ". */
@Entity(tableName = "badge_record")
public final class BadgeRecord {
    @PrimaryKey
    @NonNull
    public String id;

    public String name;
    public String description;
    public String img;
    public String img2;
    public long openedAt;
    public int hintRewardCount;
    public int adRewardCount;
    /**
     * One string, so callers join ids before saving and split on ", " after loading.
     */
    public String taskIds;

    public BadgeRecord(@NonNull String id) {
        this.id = id;
    }
}
