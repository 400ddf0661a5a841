/*
 * Room queries for My Works, each as LiveData that emits again when its table changes; is_ugc = 1
 * picks out the uploaded pictures.
 */
package com.ixvonix.lib;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Query;

import com.norsalix.art.database.entity.CollectState;

import java.util.List;

/** The user's works beyond their painting states: the collected tasks and the uploaded pictures. */
@Dao
public interface MyWorksDao {
    @Query("SELECT * FROM collect_state")
    LiveData<List<CollectState>> observeCollected();

    @Query("SELECT id FROM task_info WHERE is_ugc = 1")
    LiveData<List<String>> observeUploadedIds();
}
