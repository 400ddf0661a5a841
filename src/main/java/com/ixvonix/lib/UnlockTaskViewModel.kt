package com.ixvonix.lib

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.norsalix.art.database.entity.UnlockTaskInfo

/** The tasks the user has unlocked (with diamonds or an ad); the unlocking code records them. */
class UnlockTaskViewModel : ViewModel() {
    private val tasks = MutableLiveData<List<UnlockTaskInfo>>(emptyList())

    fun unlockTasks(): LiveData<List<UnlockTaskInfo>> = tasks

    fun recordUnlock(taskId: String) {
        tasks.value = tasks.value.orEmpty() + UnlockTaskInfo(taskId)
    }
}
