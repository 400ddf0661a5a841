package com.ixvonix.lib

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The tasks whose painting is being saved in the background; the painting screen adds them (none here). */
class ProcessingTaskSetViewModel : ViewModel() {
    val taskIds: LiveData<Set<String>> = MutableLiveData(emptySet())
}
