/*
 * Works like CollectStatusCallback but without the pendingTaskId check: it marks collected tasks
 * from the returned id set, submits the page and refreshes visible items. The activity uses it
 * when the theme id is empty.
 */
package com.norsalix.art.activity

import androidx.paging.PagedList
import com.ixvonix.lib.CollectLoader
import com.norsalix.art.model.PaintingTaskBrief

internal class TaskListCallback(
        private val activity: ThemeDetailActivity,
        val list: PagedList<PaintingTaskBrief>
) : CollectLoader.Callback {

    override fun onFailure(e: Throwable) {
        if (!activity.isDestroyed) {
            activity.paintingTaskAdapter.submitList(list)
            // post runs the refresh on a later turn of the main thread rather than at once.
            activity.rvTaskList.apply { post { ThemeDetailActivity.refreshVisibleItems(activity) } }
            activity.showContentState()
        }
    }

    override fun onSuccess(data: Any?) {
        data as Set<*>
        if (!activity.isDestroyed) {
            list.forEach {
                if (data.contains(it.id)) it.setCollect(1)
                else it.setCollect(0)
            }
            activity.paintingTaskAdapter.submitList(list)
            activity.rvTaskList.apply { post { ThemeDetailActivity.refreshVisibleItems(activity) } }
            activity.showContentState()
        }
    }

}
