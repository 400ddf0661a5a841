package com.ixvonix.lib

/** Keeps a task from opening again while the painting screen is still working on it. */
class TaskLaunchGuard private constructor() {
    fun isBlocked(id: String) = ProcessingTaskSetViewModel.ids.value.orEmpty().contains(id)

    companion object {
        @JvmStatic
        val instance = TaskLaunchGuard()
    }
}
