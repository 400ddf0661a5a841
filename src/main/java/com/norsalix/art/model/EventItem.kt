/*
 * Describes one event from the content server's list and derives, from its period, whether it is
 * upcoming, running or over, along with the dates to show.
 */
package com.norsalix.art.model

import com.norsalix.art.request.RequestManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** An event of the app (card, puzzle, badge, ...) as the content server's event list gives it. */
class EventItem(
    var id: String = "",
    var name: String? = null,
    /** One of the EventType types. */
    var type: String? = null,
    /** When the event starts and ends (ms); none: open on that side. */
    var startAt: Long? = null,
    var endAt: Long? = null,
) {
    /**
     * The getter maps the stored value through RequestManager.urlOf.
     */
    var banner: String? = null
        get() = RequestManager.urlOf(field)

    /** The special event with its own screen that this item is, matched by key. */
    val event: Event get() = Event(id)

    /**
     * The start counts as inside and the end as outside: with startAt 1000 and endAt 2000, now 999
     * gives NOT_START, 1000 gives IN_PROGRESS and 2000 gives ENDED; the start is tested first.
     */
    val eventState: EventState
        get() = System.currentTimeMillis().let { now ->
            when {
                startAt?.let { now < it } == true -> EventState.NOT_START
                endAt?.let { now >= it } == true -> EventState.ENDED
                else -> EventState.IN_PROGRESS
            }
        }

    /** The first and last day as "yyyy/M/d"; empty when open. */
    val startDate: String get() = dayOf(startAt)
    val endDate: String get() = dayOf(endAt)

    /**
     * Makes a new formatter on each call, in the device's default time zone.
     */
    private fun dayOf(time: Long?) = time?.let { SimpleDateFormat("yyyy/M/d", Locale.US).format(Date(it)) }.orEmpty()

    companion object {
        /** The card event key the developer page set for testing; none when blank. */
        @JvmField
        var debuggingCardEventKey: String? = null

        /** Set on the developer page: every puzzle event's pictures open without unlocking. */
        @JvmField
        var debuggingAllPuzzleEvent = false
    }
}
