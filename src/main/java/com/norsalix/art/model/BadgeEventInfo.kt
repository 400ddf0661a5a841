/*
 * Gson fills a BadgeEventInfo from the event's document; read then attaches the event-list item
 * and files the object in badgeInfoMap, where getEvent finds it. Progress lives in an
 * EventSaveInfo loaded lazily under the item's key, so item must be set before any progress call.
 * The art getters pass each stored value through RequestManager.urlOf on every read.
 */
package com.norsalix.art.model

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.norsalix.art.request.RequestManager

/**
 * A badge event as its document on the content server gives it: its art (addresses on the server)
 * and its tasks. Finishing every task earns the badge; what the user has done is kept in
 * badgeEventSaveInfo.
 */
class BadgeEventInfo {
    /**
     * Each getter maps the raw value through RequestManager.urlOf, while the field keeps what Gson
     * read.
     */
    var badgeBg: String? = null
        get() = RequestManager.urlOf(field)
    var badgeTopBg: String? = null
        get() = RequestManager.urlOf(field)
    var badgeBgArea: String? = null
        get() = RequestManager.urlOf(field)
    var badgeStartButton: String? = null
        get() = RequestManager.urlOf(field)
    var badgeStartButtonUnable: String? = null
        get() = RequestManager.urlOf(field)
    var badgeDownloadButton: String? = null
        get() = RequestManager.urlOf(field)
    var badgeDownloadButtonUnable: String? = null
        get() = RequestManager.urlOf(field)
    /** The badge once earned (shared and downloaded), and before. */
    var badgeTopImgBright: String? = null
        get() = RequestManager.urlOf(field)
    var badgeTopImgGray: String? = null
        get() = RequestManager.urlOf(field)

    var resList: List<PaintingTaskBrief> = emptyList()

    /** The event's entry in the event list. */
    @Transient
    lateinit var item: EventItem

    /**
     * The delegate is transient, so Gson neither writes nor fills it; the first access loads the
     * settings under "badge_event_" plus the item id, and throws if item is still unset.
     */
    @delegate:Transient
    val badgeEventSaveInfo: EventSaveInfo by lazy { EventSaveInfo.load("badge_event_" + item.id) }

    /**
     * False while the task list is empty; tasks [a, b] with {a} finished give false, with {a, b,
     * c} true.
     */
    val isFinishedAllTasks: Boolean
        get() = badgeEventSaveInfo.run { taskIdList.isNotEmpty() && finishedTaskIdSet.containsAll(taskIdList) }

    fun isInInterval() = item.eventState == EventState.IN_PROGRESS

    fun recordShownGuideDialog() = badgeEventSaveInfo.save { shownGuideDialog = true }

    fun recordTaskDone(id: String) = badgeEventSaveInfo.save { finishedTaskIdSet.add(id) }

    fun updateTaskIdList(ids: List<String>) = badgeEventSaveInfo.save { taskIdList = ids }

    companion object {
        /** The badge events read so far, by key. */
        val badgeInfoMap = LinkedHashMap<String, BadgeEventInfo>()

        @JvmStatic
        fun getEvent(key: String): BadgeEventInfo? = badgeInfoMap[key]

        /** Reads the event's document and keeps it under the item's key. */
        @JvmStatic
        fun read(item: EventItem, document: JsonObject): BadgeEventInfo =
            Gson().fromJson(document, BadgeEventInfo::class.java).also {
                it.item = item
                badgeInfoMap[item.id] = it
            }
    }
}
