/*
 * Only ERROR acts; LOADING, SUCCESS and null pass, and with no item listener set the failure goes
 * unreported.
 */
package com.ixvonix.lib

import androidx.lifecycle.Observer

/** Watches how a list's loads go; a failed load asks the list's screen to retry. */
class TaskObserver(private val adapter: PaintingTaskListAdapter, val kind: Int) : Observer<ResultStatus> {
    override fun onChanged(status: ResultStatus?) {
        if (status == ResultStatus.ERROR) adapter.getItemListener()?.onRetry()
    }
}
