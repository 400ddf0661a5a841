/*
 * Keeps a task's unlock state in two places: the task being unlocked goes to preferences under
 * prefUnlockingTaskId, and a completed unlock becomes an UnlockTaskInfo row written on the
 * disk-I/O executor.
 */
package com.ixvonix.lib

import android.content.Context
import androidx.arch.core.executor.ArchTaskExecutor
import com.norsalix.art.database.entity.UnlockTaskInfo

/** What the user did to a task beyond painting it: unlocking it. */
object TaskRepository {
    /** Remembers the task the user is unlocking, before its ad shows. */
    @JvmStatic
    fun markUnlocking(context: Context, id: String) = PrefUtils.putString(context, "prefUnlockingTaskId", id)

    /** Records the task as unlocked, on the database's thread. */
    @JvmStatic
    fun recordUnlock(id: String) = ArchTaskExecutor.getInstance().executeOnDiskIO {
        // The DAO inserts with REPLACE, so recording the same unlock again replaces the existing
        // row instead of failing.
        AppDatabase.holder.get().unlockTaskInfoDao().insert(UnlockTaskInfo(id))
    }
}
