package com.ixvonix.lib

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.norsalix.art.database.entity.UnlockTaskInfo

/** The tasks the user has unlocked. */
class UnlockTaskViewModel : ViewModel() {
    private val tasks = AppDatabase.holder.get().unlockTaskInfoDao().observeAll()

    fun unlockTasks(): LiveData<List<UnlockTaskInfo>> = tasks
}
