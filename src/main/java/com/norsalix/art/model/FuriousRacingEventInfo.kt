/*
 * One shared instance holds the race: read parses the document's resList, stores the task ids and
 * copies the item's period. Finished tasks are a string set in the settings under SAVE_KEY, loaded
 * on first use and written again only when a new id is added.
 */
package com.norsalix.art.model

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.ixvonix.lib.PrefUtils
import com.norsalix.art.PaintingApplication

/**
 * The furious racing event: each finished task of its list takes the car a stage on, and the gift
 * poster waits at the end. Its period comes from the event list, its tasks from its document.
 */
class FuriousRacingEventInfo {
    var taskIdList: List<String> = emptyList()
        private set
    /**
     * Until updateDate runs the period has no bounds, so isInInterval is true.
     */
    private var period = EventItem(Event.FURIOUS_RACING_EVENT.key)

    /** The tasks the user has finished; kept in the settings file. */
    val finishedTaskIdSet: MutableSet<String> by lazy { PrefUtils.getStringSet(PaintingApplication.appContext!!, SAVE_KEY) }

    fun updateDate(startAt: Long?, endAt: Long?) {
        // A new item replaces the old one and keeps the event key.
        period = EventItem(period.id, startAt = startAt, endAt = endAt)
    }

    fun isInInterval() = period.eventState == EventState.IN_PROGRESS

    fun recordTaskDone(id: String) {
        if (finishedTaskIdSet.add(id)) PrefUtils.putStringSet(PaintingApplication.appContext!!, SAVE_KEY, finishedTaskIdSet)
    }

    companion object {
        private const val SAVE_KEY = "furious_racing_event"

        /** The task that the race's end gives; finishing it moves no car. */
        const val POSTER_ID = "4GAiqBUUQQ"

        val furiousRacingEventInfo = FuriousRacingEventInfo()

        /** Takes the period of the item and the tasks of its document ("resList"), and gives back those tasks. */
        @JvmStatic
        fun read(item: EventItem, document: JsonObject): List<PaintingTaskBrief> =
            Gson().fromJson(document.get("resList"), Array<PaintingTaskBrief>::class.java).toList().also { tasks ->
                furiousRacingEventInfo.taskIdList = tasks.map { it.id }
                // The period is copied after the ids, and the parsed tasks are returned as read.
                furiousRacingEventInfo.updateDate(item.startAt, item.endAt)
            }
    }
}
