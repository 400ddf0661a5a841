/*
 * Shares one live set of task ids among all instances. The set lives in the companion, so it
 * outlives each ViewModel and every screen sees the same value.
 */
package com.ixvonix.lib

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The ids of the tasks the painting screen is still working on (saving or preparing them); such a
 * task doesn't open again until it is done. The painting screen fills the set.
 */
class ProcessingTaskSetViewModel : ViewModel() {
    val processingTasks: LiveData<Set<String>> get() = ids

    companion object {
        /**
         * Starts as an empty set, so a new observer gets an empty set at once.
         */
        internal val ids = MutableLiveData<Set<String>>(emptySet())
    }
}
