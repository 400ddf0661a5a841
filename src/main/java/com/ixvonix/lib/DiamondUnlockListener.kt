/*
 * Runs the unlock only when the spend succeeds, so a balance that fell below the price after the
 * dialog opened unlocks nothing. The secondary constructor supplies the theme screen's usual
 * unlock.
 */
package com.ixvonix.lib

import com.norsalix.art.activity.ThemeDetailActivity
import com.norsalix.art.model.PaintingTaskBrief

/** A confirmed diamond unlock: spends the price, then unlocks (by default records the task as unlocked and opens it). */
class DiamondUnlockListener(
    private val price: Int,
    private val unlock: () -> Unit,
) : DiamondConfirmDialog.Listener {
    constructor(activity: ThemeDetailActivity, price: Int, task: PaintingTaskBrief) : this(price, {
        TaskRepository.recordUnlock(task.id)
        activity.openPainting(task, true)
    })

    override fun onConfirm() {
        if (DiamondStore.spend(price)) unlock()
    }
}
