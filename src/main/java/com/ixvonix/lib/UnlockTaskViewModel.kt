/*
 * Shows the unlocked tasks from the database and records new unlocks through TaskRepository.
 */
package com.ixvonix.lib

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.norsalix.art.database.entity.UnlockTaskInfo

/** The tasks the user has unlocked. */
class UnlockTaskViewModel : ViewModel() {
    private val tasks = AppDatabase.holder.get().unlockTaskInfoDao().observeAll()

    fun unlockTasks(): LiveData<List<UnlockTaskInfo>> = tasks

    /** Unlocks the tasks; with "diamond" they cost DiamondStore.count each, and none is unlocked when the user has fewer. */
    fun unlockTasks(unlockBy: String, ids: List<String>) {
        // For example, 3 ids at a count of 10 each ask spend for 30 in one call; any other
        // unlockBy value spends nothing.
        if (unlockBy == "diamond" && !DiamondStore.spend(DiamondStore.count * ids.size)) return
        // Each insert is queued on the disk-I/O executor, so observers see the rows later.
        ids.forEach(TaskRepository::recordUnlock)
    }
}
