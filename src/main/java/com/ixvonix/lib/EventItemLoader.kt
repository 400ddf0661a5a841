/*
 * Derives one event's state by key from the shared event list, recomputed each time the list
 * changes.
 */
package com.ixvonix.lib

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import com.norsalix.art.model.EventItem

/** One event of the event list by its key: SUCCESS with its item, ERROR when the list lacks it. */
class EventItemLoader(key: String) {
    val liveData: LiveData<Resource<EventItem>>? = Transformations.map(DataRepository.eventRepository.events) { list ->
        val item = list.data?.firstOrNull { it.id == key }
        // A successful list that lacks the key becomes ERROR. Otherwise the list's status and
        // message pass through unchanged, so LOADING stays LOADING.
        Resource(if (item == null && list.isSuccess) ResultStatus.ERROR else list.status, item, list.message)
    }
}
