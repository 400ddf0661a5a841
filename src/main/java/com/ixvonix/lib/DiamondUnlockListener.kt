package com.ixvonix.lib

import com.norsalix.art.activity.ThemeDetailActivity
import com.norsalix.art.model.PaintingTaskBrief

/** A confirmed diamond unlock: spends the price, records the task as unlocked and opens it. */
class DiamondUnlockListener(
    private val activity: ThemeDetailActivity,
    private val price: Int,
    private val task: PaintingTaskBrief,
) : DiamondConfirmDialog.Listener {
    override fun onConfirm() {
        if (!DiamondStore.spend(price)) return
        TaskRepository.recordUnlock(task.id)
        activity.openPainting(task, true)
    }
}
