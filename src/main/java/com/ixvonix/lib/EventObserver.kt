/*
 * Observers that pass each event load result on to a TaskFinishedObserver built for the finished
 * task. PuzzleEventObserver only fixes the kind to 1 and does not use its key.
 */
package com.ixvonix.lib

import androidx.lifecycle.Observer
import com.norsalix.art.activity.TaskFinishedWithRecommendListActivity
import com.norsalix.art.model.EventItem

/**
 * Once the event a finished task belongs to has loaded, credits the task to the running events
 * (TaskFinishedObserver). The kind is the caller's (1: a finished task).
 */
open class EventObserver(@Suppress("UNUSED_PARAMETER") kind: Int, activity: TaskFinishedWithRecommendListActivity, taskId: String) :
    Observer<Resource<EventItem>> {
    /**
     * Created once per observer, so every update reaches the same handler, always built with true
     * as its third argument.
     */
    private val credit = TaskFinishedObserver(activity, taskId, true)

    override fun onChanged(resource: Resource<EventItem>?) = credit.onChanged(resource)
}

/** The same for a puzzle event, by its key. */
class PuzzleEventObserver(activity: TaskFinishedWithRecommendListActivity, @Suppress("UNUSED_PARAMETER") key: String, taskId: String) :
    EventObserver(1, activity, taskId)
