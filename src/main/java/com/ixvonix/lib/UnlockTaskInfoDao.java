/*
 * Room access to the unlock_task_info table. observeAll gives LiveData that sends the whole list
 * again after each change, and insert replaces a conflicting row instead of failing.
 */
package com.ixvonix.lib;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.norsalix.art.database.entity.UnlockTaskInfo;

import java.util.List;

@Dao
public interface UnlockTaskInfoDao {
    @Query("SELECT * FROM unlock_task_info")
    LiveData<List<UnlockTaskInfo>> observeAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(UnlockTaskInfo info);
}
