/*
 * Room queries for the execute_state rows whose status column equals the given text.
 */
package com.ixvonix.lib;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Query;

import com.norsalix.art.database.entity.ExecuteState;

import java.util.List;

@Dao
public interface ExecuteStateDao {
    /**
     * A one-shot read on the calling thread; it returns an empty list when no row matches.
     */
    @Query("SELECT * FROM execute_state WHERE status = :status")
    List<ExecuteState> getByStatus(String status);

    /** The same rows as getByStatus, again whenever the table changes. */
    @Query("SELECT * FROM execute_state WHERE status = :status")
    LiveData<List<ExecuteState>> observeByStatus(String status);
}
