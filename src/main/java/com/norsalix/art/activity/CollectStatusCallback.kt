/*
 * Marks which tasks of a loaded theme page are collected once CollectLoader answers, then submits
 * the page to the activity's adapter and shows content; on failure the page is submitted unmarked.
 */
package com.norsalix.art.activity

import android.os.Handler
import android.os.Looper
import androidx.paging.PagedList
import com.ixvonix.lib.CollectLoader
import com.norsalix.art.model.PaintingTaskBrief

internal class CollectStatusCallback(
        val activity: ThemeDetailActivity,
        val list: PagedList<PaintingTaskBrief>
) : CollectLoader.Callback {
    override fun onFailure(e: Throwable) {
        if (activity.isDestroyed) return
        activity.paintingTaskAdapter.submitList(list)
        // When the page's last task id equals pendingTaskId, which openPainting sets, the id is
        // cleared and visible items refresh 20 ms later. An empty page with a null pendingTaskId
        // also matches, since null equals null.
        if (activity.paintingTaskAdapter.hasSubmittedList() && list.lastOrNull()?.id == activity.pendingTaskId) {
            activity.pendingTaskId = null
            Handler(Looper.getMainLooper()).postDelayed(
                    { ThemeDetailActivity.refreshVisibleItems(activity) }, 20
            )
        }
        activity.showContentState()
    }

    override fun onSuccess(data: Any?) {
        // If data is not a Set, this cast throws ClassCastException, even before the destroyed
        // check.
        data as Set<*>
        if (activity.isDestroyed) return
        list.forEach {
            if (data.contains(it.id)) it.setCollect(1)
            else it.setCollect(0)
        }
        activity.paintingTaskAdapter.submitList(list)
        if (activity.paintingTaskAdapter.hasSubmittedList() && list.lastOrNull()?.id == activity.pendingTaskId) {
            activity.pendingTaskId = null
            Handler(Looper.getMainLooper()).postDelayed(
                    { ThemeDetailActivity.refreshVisibleItems(activity) }, 20
            )
        }
        activity.showContentState()
    }
}
