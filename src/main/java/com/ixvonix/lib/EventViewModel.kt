/*
 * Turns the event repository's one LiveData into filtered lists for the event screens. Each
 * property maps that source through list, passing each Resource's status and message on unchanged
 * and reshaping only its data.
 */
package com.ixvonix.lib

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.norsalix.art.model.BadgeEventInfo
import com.norsalix.art.model.EventItem
import com.norsalix.art.model.EventState
import com.norsalix.art.model.EventType
import com.norsalix.art.model.PuzzleEventInfo

/**
 * The event screens' view model (AppViewModelFactory type 1). The badge and puzzle screens create
 * it before they load their event; the event tab shows its lists of the served events that have
 * started, those in progress first.
 */
class EventViewModel : ViewModel() {
    /** One list of events. */
    class EventList(val eventItemList: List<EventItem>)

    /**
     * Drops events that haven't started, then sorts stably by eventState's enum order, so events
     * in the same state keep the served order; null data stays null.
     */
    private fun list(filter: (EventItem) -> Boolean): LiveData<Resource<EventList>> =
        Transformations.map(DataRepository.eventRepository.events) { result ->
            Resource(result.status, result.data?.let { items ->
                EventList(items.filter { it.eventState != EventState.NOT_START && filter(it) }.sortedBy { it.eventState })
            }, result.message)
        }

    /** Every event. */
    val eventItems = list { true }

    /** The card events. */
    val currentEventItems = list { it.type == EventType.CARD.type }

    /** The theme events: every kind but cards. */
    val currentEventAllItemList = list { it.type != EventType.CARD.type }

    /**
     * The badge record decides; the puzzle record is read only when the badge lookup yields null,
     * and the result is false when both yield null.
     */
    companion object {
        /** Whether the user has finished all the event's pictures (a badge or puzzle event read so far). */
        @JvmStatic
        fun isEventCompleted(key: String): Boolean =
            BadgeEventInfo.getEvent(key)?.isFinishedAllTasks ?: PuzzleEventInfo.getEvent(key)?.isFinishedAllTasks ?: false
    }
}
