/*
 * Room access to badge records: an insert replaces a row with the same key, and findById gives
 * null when no row matches.
 */
package com.ixvonix.lib;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface BadgeDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(BadgeRecord record);

    @Query("SELECT * FROM badge_record WHERE id = :id")
    BadgeRecord findById(String id);
}
