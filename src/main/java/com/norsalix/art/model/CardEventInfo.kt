/*
 * Gson builds a card event from its document, and read attaches its item and files it in
 * cardInfoMap. Finished tasks are kept as a string set in the settings under "card_event_" plus
 * the item id, loaded on first use.
 */
package com.norsalix.art.model

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.ixvonix.lib.PrefUtils
import com.norsalix.art.PaintingApplication

/** A card-collecting event: whether it collects props now, and the icon of its top prop. */
class CardEventInfo(var isEnableCollecting: Boolean = false, var topGatherPropsIcon: String? = null) {
    /**
     * Filled by Gson from the document and exposed read-only through getResList.
     */
    private var resList: List<PaintingTaskBrief> = emptyList()

    /** The event's entry in the event list. */
    @Transient
    lateinit var item: EventItem

    /** The event's tasks the user has finished; kept in the settings file under the event's key. */
    @delegate:Transient
    val finishedTaskIdSet: MutableSet<String> by lazy { PrefUtils.getStringSet(PaintingApplication.appContext!!, PREFIX + item.id) }

    fun getResList(): List<PaintingTaskBrief> = resList

    fun recordTaskFinished(id: String) {
        // Writes only when add reports a new id, so a repeated id costs no write; both this and
        // the set's load need appContext to be set.
        if (finishedTaskIdSet.add(id)) PrefUtils.putStringSet(PaintingApplication.appContext!!, PREFIX + item.id, finishedTaskIdSet)
    }

    companion object {
        private const val PREFIX = "card_event_"

        /** The event that runs now; none unless the events screen started one. */
        var activateEvent: CardEventInfo? = null

        /** The card events read so far, by key. */
        val cardInfoMap = LinkedHashMap<String, CardEventInfo>()

        /** Reads the event's document and keeps it under the item's key. */
        @JvmStatic
        fun read(item: EventItem, document: JsonObject): CardEventInfo =
            Gson().fromJson(document, CardEventInfo::class.java).also {
                it.item = item
                cardInfoMap[item.id] = it
            }
    }
}
