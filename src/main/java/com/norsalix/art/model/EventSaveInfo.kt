/*
 * load reads the JSON stored under a key, or starts from defaults, and remembers the key; save
 * applies a change and rewrites the whole object under that key.
 */
package com.norsalix.art.model

import com.google.gson.Gson
import com.ixvonix.lib.PrefUtils
import com.norsalix.art.PaintingApplication

/**
 * What the user has done in a badge or puzzle event; kept in the settings file under its key (the
 * kind's prefix and the event's key). Every change is saved at once.
 */
class EventSaveInfo(
    var finishedTaskIdSet: MutableSet<String> = LinkedHashSet(),
    var taskIdList: List<String> = emptyList(),
    var shownGuideDialog: Boolean = false,
    /** Puzzle events: the first locked picture has been opened for free. */
    var unlockFirstPic: Boolean = false,
) {
    /**
     * Transient, so the key stays out of the JSON, and load sets it after parsing.
     */
    @Transient
    private var key = ""

    fun save(change: EventSaveInfo.() -> Unit) {
        change()
        PrefUtils.putString(PaintingApplication.appContext!!, key, Gson().toJson(this))
    }

    companion object {
        fun load(key: String): EventSaveInfo =
            (PrefUtils.getString(key)?.let { Gson().fromJson(it, EventSaveInfo::class.java) } ?: EventSaveInfo()).also { it.key = key }
    }
}
