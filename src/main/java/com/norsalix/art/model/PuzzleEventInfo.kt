/*
 * Gson fills the private art fields and the task list from the event's document; read then
 * attaches the event-list item, flags the object as read from the server and files it in
 * puzzleInfoMap. Each art getter turns its stored value into an address through
 * RequestManager.urlOf. Progress sits in an EventSaveInfo loaded lazily under "puzzle_event_" plus
 * the item id, so item must be set before any progress call or id lookup.
 */
package com.norsalix.art.model

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.norsalix.art.request.RequestManager

/**
 * A puzzle event as its document on the content server gives it: its art (addresses on the
 * server), the six parts of its poster (a lock over each, the pieces that show once uncovered) and
 * its tasks, the last of which is the poster (posterId). Each finished task uncovers a piece; once
 * all are finished the poster can be coloured. What the user has done is kept in puzzleEventSaveInfo.
 */
class PuzzleEventInfo {
    /**
     * Private and written only by Gson's reflection, then read through the getters below.
     */
    private var puzzleBg: String? = null
    private var puzzleTopBg: String? = null
    private var puzzleImgTitleDate: String? = null
    private var puzzleImgDesc: String? = null
    private var puzzleBgArea: String? = null
    private var puzzleBgAreaSquare: String? = null
    private var puzzleBgAreaWallpaper: String? = null
    private var puzzleImgBorderOverall: String? = null
    private var puzzleColorButton: String? = null
    private var puzzleColorButtonUnable: String? = null
    private var puzzleMaskLeft1: String? = null
    private var puzzleMaskRight1: String? = null
    private var puzzleMaskLeft2: String? = null
    private var puzzleMaskRight2: String? = null
    private var puzzleMaskLeft3: String? = null
    private var puzzleMaskRight3: String? = null
    private var puzzleUnlockLeft1: String? = null
    private var puzzleUnlockRight1: String? = null
    private var puzzleUnlockLeft2: String? = null
    private var puzzleUnlockRight2: String? = null
    private var puzzleUnlockLeft3: String? = null

    /**
     * The poster's task id, which is left out of the all-finished check.
     */
    var posterId: String? = null

    private var resList: List<PaintingTaskBrief> = emptyList()

    /** The event's entry in the event list. */
    @Transient
    lateinit var item: EventItem

    /**
     * Throws while item is unset, like every progress call.
     */
    val id: String? get() = item.id

    /** Read from the content server's document. */
    @Transient
    var isFromServer = false

    /**
     * Transient, so Gson neither writes nor fills it; loaded on first access.
     */
    @delegate:Transient
    val puzzleEventSaveInfo: EventSaveInfo by lazy { EventSaveInfo.load("puzzle_event_" + item.id) }

    /** Every task but the poster is finished. */
    val isFinishedAllTasks: Boolean
        get() = puzzleEventSaveInfo.run {
            // With tasks [a, b, p] and posterId p, finishing {a, b} is enough; a list holding only
            // the poster never counts as finished, and a null posterId filters nothing.
            taskIdList.filter { it != posterId }.let { it.isNotEmpty() && finishedTaskIdSet.containsAll(it) }
        }

    /**
     * Each getter maps the stored value through RequestManager.urlOf on every call.
     */
    fun getPuzzleBg() = RequestManager.urlOf(puzzleBg)
    fun getPuzzleTopBg() = RequestManager.urlOf(puzzleTopBg)
    fun getPuzzleImgTitleDate() = RequestManager.urlOf(puzzleImgTitleDate)
    fun getPuzzleImgDesc() = RequestManager.urlOf(puzzleImgDesc)
    fun getPuzzleBgArea() = RequestManager.urlOf(puzzleBgArea)
    fun getPuzzleBgAreaSquare() = RequestManager.urlOf(puzzleBgAreaSquare)
    fun getPuzzleBgAreaWallpaper() = RequestManager.urlOf(puzzleBgAreaWallpaper)
    fun getPuzzleImgBorderOverall() = RequestManager.urlOf(puzzleImgBorderOverall)
    fun getPuzzleColorButton() = RequestManager.urlOf(puzzleColorButton)
    fun getPuzzleColorButtonUnable() = RequestManager.urlOf(puzzleColorButtonUnable)
    fun getPuzzleMaskLeft1() = RequestManager.urlOf(puzzleMaskLeft1)
    fun getPuzzleMaskRight1() = RequestManager.urlOf(puzzleMaskRight1)
    fun getPuzzleMaskLeft2() = RequestManager.urlOf(puzzleMaskLeft2)
    fun getPuzzleMaskRight2() = RequestManager.urlOf(puzzleMaskRight2)
    fun getPuzzleMaskLeft3() = RequestManager.urlOf(puzzleMaskLeft3)
    fun getPuzzleMaskRight3() = RequestManager.urlOf(puzzleMaskRight3)
    fun getPuzzleUnlockLeft1() = RequestManager.urlOf(puzzleUnlockLeft1)
    fun getPuzzleUnlockRight1() = RequestManager.urlOf(puzzleUnlockRight1)
    fun getPuzzleUnlockLeft2() = RequestManager.urlOf(puzzleUnlockLeft2)
    fun getPuzzleUnlockRight2() = RequestManager.urlOf(puzzleUnlockRight2)
    fun getPuzzleUnlockLeft3() = RequestManager.urlOf(puzzleUnlockLeft3)

    /**
     * Gson fills resList, and callers get it read-only.
     */
    fun getResList(): List<PaintingTaskBrief> = resList

    fun isInInterval() = item.eventState == EventState.IN_PROGRESS

    fun recordShownGuideDialog() = puzzleEventSaveInfo.save { shownGuideDialog = true }

    /**
     * Saves the flag at once, like every record call.
     */
    fun recordUnlockFirstPic() = puzzleEventSaveInfo.save { unlockFirstPic = true }

    fun recordTaskDone(id: String) = puzzleEventSaveInfo.save { finishedTaskIdSet.add(id) }

    fun updateTaskIdList(ids: List<String>) = puzzleEventSaveInfo.save { taskIdList = ids }

    companion object {
        /** The puzzle events read so far, by key. */
        val puzzleInfoMap = LinkedHashMap<String, PuzzleEventInfo>()

        /**
         * Null until read has run for that key.
         */
        @JvmStatic
        fun getEvent(key: String): PuzzleEventInfo? = puzzleInfoMap[key]

        /** Reads the event's document and keeps it under the item's key. */
        @JvmStatic
        fun read(item: EventItem, document: JsonObject): PuzzleEventInfo =
            Gson().fromJson(document, PuzzleEventInfo::class.java).also {
                // item is set before anything else, because the save info and id depend on it.
                it.item = item
                it.isFromServer = true
                // Reading the same key again replaces the object but keeps its place in the map's
                // insertion order.
                puzzleInfoMap[item.id] = it
            }
    }
}
