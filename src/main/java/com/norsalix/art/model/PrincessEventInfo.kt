/*
 * Keeps the princess event's progress as one JSON string in the settings under KEY, rewritten
 * whole after each change through save. The princessEventInfo getter parses that string anew on
 * each access, so objects read earlier do not see later changes. unlockAll appends only the
 * missing ids, in list order: tasks [a, b, c] with [b] unlocked become [b, a, c].
 */
package com.norsalix.art.model

import com.google.gson.Gson
import com.ixvonix.lib.PrefUtils
import com.norsalix.art.PaintingApplication

/**
 * What the user has of the princess event, kept in the settings file: the hearts (a rewarded ad
 * brings HEARTS_PER_AD, an unlock costs UNLOCK_HEARTS), the tasks unlocked, and the event's tasks
 * as its theme lists them.
 */
class PrincessEventInfo(
    var heartCount: Int = 0,
    var unlockedTaskIdList: MutableList<String> = ArrayList(),
    var taskIdList: List<String> = emptyList(),
    /** The event's period (ms) as the event list gives it; none: open on that side. */
    var startAt: Long? = null,
    var endAt: Long? = null,
) {
    /**
     * False while the event's task list is empty.
     */
    val isAllUnlocked: Boolean
        get() = taskIdList.isNotEmpty() && unlockedTaskIdList.containsAll(taskIdList)

    fun addHearts(count: Int) = save { heartCount += count }

    /** Spends the hearts of one unlock on the task. */
    fun unlock(id: String) = save {
        // Takes UNLOCK_HEARTS whatever the balance: three ads give 300 hearts, and one unlock
        // leaves 0.
        heartCount -= UNLOCK_HEARTS
        unlockedTaskIdList.add(id)
    }

    /** Unlocks every task (bought). */
    fun unlockAll() = save { unlockedTaskIdList.addAll(taskIdList - unlockedTaskIdList.toSet()) }

    fun updateTaskIdList(ids: List<String>) = save { taskIdList = ids }

    fun updateDate(start: Long?, end: Long?) = save {
        startAt = start
        endAt = end
    }

    private fun save(change: PrincessEventInfo.() -> Unit) {
        change()
        PrefUtils.putString(PaintingApplication.appContext!!, KEY, Gson().toJson(this))
    }

    companion object {
        private const val KEY = "princess_event"
        const val UNLOCK_HEARTS = 300
        const val HEARTS_PER_AD = 100
        /** The product that unlocks all the event's tasks. */
        const val SKU = "2.99usd_princess_event"

        /** The stored state, read afresh on each use. */
        @JvmStatic
        val princessEventInfo: PrincessEventInfo
            get() = PrefUtils.getString(KEY)?.let { Gson().fromJson(it, PrincessEventInfo::class.java) } ?: PrincessEventInfo()
    }
}
