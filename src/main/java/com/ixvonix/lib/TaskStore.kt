/*
 * Static entry points over the content server API, CollectLoader and the badge table of the app
 * database.
 */
package com.ixvonix.lib

import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.request.RequestManager

/**
 * The app's store of tasks: the content server's list of every task, the user's collection and the
 * badges kept in the app's database. The reads block: call them off the main thread.
 */
object TaskStore {
    /** Keeps the task's collected state (1 collected, 0 not) in the collection. */
    @JvmStatic
    fun saveTask(collect: Int, task: PaintingTaskBrief) {
        // The same instance is updated before CollectLoader sees it; any value other than 1 is
        // saved as not collected.
        task.setCollect(collect)
        CollectLoader.setCollected(task, collect == 1)
    }

    /** The task as the content server lists it, with its painting state; null when the server has none. */
    @JvmStatic
    fun findBrief(id: String): PaintingTaskBrief? =
        runCatching { RequestManager.getApi().getTaskList("all").execute().body() }.getOrNull()
            ?.firstOrNull { it.id == id }?.also { EventRepository.markStatus(listOf(it)) }

    /**
     * Queries the badge table on the calling thread; the nullable result covers an id with no row.
     */
    @JvmStatic
    fun findBadge(id: String): BadgeRecord? = AppDatabase.holder.get().badgeDao().findById(id)
}
