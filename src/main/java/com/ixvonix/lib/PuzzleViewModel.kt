/*
 * Holds an event load that starts lazily by key. Its factory passes that key to the requested
 * class's one-String constructor by reflection.
 */
package com.ixvonix.lib

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.norsalix.art.model.EventItem

/** A puzzle event's load by key: LOADING, then SUCCESS with its item or ERROR (EventRepository.loadEvent). */
class PuzzleViewModel(key: String) : ViewModel() {
    /**
     * The load starts on the first read of value, so it runs once per view model. The cast throws
     * if loadEvent returns any other LiveData.
     */
    @JvmField
    val eventLiveData: Lazy<MutableLiveData<Resource<EventItem>>> = lazy { EventRepository.loadEvent(key) as MutableLiveData }
}

/** The kind is the caller's (1: after a finished task) and does not change what is made. */
class PuzzleViewModelFactory(@Suppress("UNUSED_PARAMETER") application: Application, private val key: String, @Suppress("UNUSED_PARAMETER") kind: Int) :
    ViewModelProvider.Factory {
    /**
     * The requested class needs a public constructor taking one String, or getConstructor throws.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T = modelClass.getConstructor(String::class.java).newInstance(key)
}
