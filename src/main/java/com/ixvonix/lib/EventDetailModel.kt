/*
 * A ViewModel that exposes one event's load state as LiveData and starts loading when it is
 * created. Reload swaps the upstream source so that only the latest request feeds event. Factory
 * builds the model with its key.
 */
package com.ixvonix.lib

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.norsalix.art.model.EventItem

/** One event of the content server, by its key, as EventRepository loads it. */
class EventDetailModel(private val key: String) : ViewModel() {
    val event = MediatorLiveData<Resource<EventItem>>()
    private var loading: LiveData<Resource<EventItem>>? = null

    init {
        reload()
    }

    /** Loads the event again. */
    fun reload() {
        // The previous source is detached first, so a slow earlier load cannot overwrite the
        // result of a newer one.
        loading?.let(event::removeSource)
        loading = EventRepository.loadEvent(key).also { event.addSource(it, event::setValue) }
    }

    class Factory(private val key: String) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = EventDetailModel(key) as T
    }
}
