/*
 * Holds the constellations event's progress and, after every change made through save, writes the
 * whole object as JSON to the settings under KEY. getConstellationInfo builds a new object from
 * the stored JSON on each call, so changes made through one instance are not seen by an object
 * read before them.
 */
package com.norsalix.art.model

import com.google.gson.Gson
import com.ixvonix.lib.ConstellationType
import com.ixvonix.lib.PrefUtils
import com.norsalix.art.PaintingApplication

/**
 * The constellations event as the user plays it: the stars earned (with videos), the
 * constellations redeemed with them (each reveals its task), the tasks finished and the event's
 * period. Kept in the settings file; every change is saved at once.
 */
class ConstellationInfo(
    var stars: Int = 0,
    var redeemed: MutableSet<String> = LinkedHashSet(),
    var finishedTaskIdSet: MutableSet<String> = LinkedHashSet(),
    var taskIdList: List<String> = emptyList(),
    /** The event's period (ms); none: open on that side. */
    var startAt: Long? = null,
    var endAt: Long? = null,
) {
    fun hasEnoughStar(count: Int) = stars >= count

    fun addStars(count: Int) = save { stars += count }

    /**
     * Reuses EventItem's rule by wrapping the period in a throwaway item.
     */
    fun isInInterval() = EventItem(startAt = startAt, endAt = endAt).eventState == EventState.IN_PROGRESS

    fun isRedeemed(type: ConstellationType) = type.name in redeemed

    fun isAllRedeemed() = ConstellationType.values().all(::isRedeemed)

    /** Spends the stars a constellation costs and reveals it. */
    fun redeem(type: ConstellationType) = save {
        stars -= REDEEM_COST
        redeemed.add(type.name)
    }

    /** Every task of the event is finished. */
    fun isAllFinished() = taskIdList.size == ConstellationType.values().size && finishedTaskIdSet.containsAll(taskIdList)

    fun recordTaskDone(id: String) = save { finishedTaskIdSet.add(id) }

    fun updateTaskIdList(ids: List<String>) = save { taskIdList = ids }

    fun updateDate(start: Long?, end: Long?) = save {
        startAt = start
        endAt = end
    }

    private fun save(change: ConstellationInfo.() -> Unit) {
        // The change runs first so that the saved JSON holds it.
        change()
        PrefUtils.putString(PaintingApplication.appContext!!, KEY, Gson().toJson(this))
    }

    companion object {
        /** The stars one constellation costs. */
        const val REDEEM_COST = 400

        /** The stars one video earns. */
        const val VIDEO_STARS = 100

        /**
         * The same string as the constellations event's key in Event.
         */
        private const val KEY = "constellations_2023"

        /** The saved state, read afresh. */
        fun getConstellationInfo(): ConstellationInfo =
            PrefUtils.getString(KEY)?.let { Gson().fromJson(it, ConstellationInfo::class.java) } ?: ConstellationInfo()
    }
}
