/*
 * Room queries for the collect_state table: all ids, insert-or-replace by key, delete by id.
 */
package com.ixvonix.lib;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.norsalix.art.database.entity.CollectState;

import java.util.List;

@Dao
public interface CollectStateDao {
    @Query("SELECT id FROM collect_state")
    List<String> collectedIds();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(CollectState state);

    /**
     * Deleting an id that has no row changes nothing.
     */
    @Query("DELETE FROM collect_state WHERE id = :id")
    void delete(String id);
}
