/*
 * Click, long-click and touch handlers that the task list adapter attaches to each card, each
 * holding what it needs from binding time. Card taps and long presses go to the adapter's current
 * PaintingItemListener, which decides what opens. Collect touches save the new flag through
 * TaskStore and swap the icon. The promotion, footer and other-app listeners start activities or
 * ask for more items.
 */
package com.ixvonix.lib

import android.content.Intent
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import com.coloring.book.coloring.game.paint.by.number.color.page.R
import com.norsalix.art.activity.ChristmasPromotionActivity
import com.norsalix.art.activity.HalloweenPromotionActivity
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTaskBrief
import com.ixvonix.lib.PaintingTaskListAdapter.PaintingItemListener
import com.ixvonix.lib.PaintingTaskListAdapter.PaintingTaskViewHolder
import com.ixvonix.lib.PaintingTaskListAdapter.TransferViewHolder

/** A tap on a task's card: the list's screen decides what opens. */
class ItemClickListener(
    private val position: Int, holder: PaintingTaskViewHolder,
    private val task: PaintingTaskBrief, private val adapter: PaintingTaskListAdapter,
) : View.OnClickListener {
    override fun onClick(v: View) {
        // position and task are fixed when the listener is made, so the card reports what it held
        // at binding; with no item listener the tap does nothing.
        adapter.getItemListener()?.onItemCollectClicked(position, task)
    }
}

/** A long press on a task's card: the card is highlighted and its preview opens. */
class ItemLongClickListener(
    private val position: Int, holder: PaintingTaskViewHolder,
    private val task: PaintingTaskBrief, private val adapter: PaintingTaskListAdapter,
) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        // Without an item listener, returning false leaves the long press unconsumed.
        val listener = adapter.getItemListener() ?: return false
        // The card's top-left corner in screen pixels, passed on together with the task.
        val location = IntArray(2).also { v.getLocationOnScreen(it) }
        listener.onItemDragStateChanged(true, v, null)
        listener.onPaintingOpened(location, task, position, false, null, true)
        return true
    }
}

/** The collect icon of a card: a tap collects the task (with the burst where it was tapped) or gives it back. */
class Collect(private val holder: PaintingTaskViewHolder, private val task: PaintingTaskBrief, val columns: Int) :
    View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Every event is consumed so the gesture stays with the icon, but only the finger lifting
        // toggles; a cancelled gesture changes nothing.
        if (event.action != MotionEvent.ACTION_UP) return true
        // isCollect 0 means not collected: 0 saves 1, lights the icon and shows the burst at the
        // raw screen point, while any other value saves 0 with no burst.
        val collected = task.isCollect == 0
        TaskStore.saveTask(if (collected) 1 else 0, task)
        (v as ImageView).setImageResource(if (collected) R.drawable.ic_collect_activated else R.drawable.ic_collect_inactivated)
        if (collected) holder.listener?.onZoomChanged(event.rawX, event.rawY)
        return true
    }
}

/** Shows a task's painting progress once its card is laid out. */
class PostShowProgress(val kind: Int, adapter: PaintingTaskListAdapter, private val holder: PaintingTaskViewHolder) :
    Runnable {
    override fun run() {
        // The task is read when the runnable runs, not when it was posted, so a recycled holder
        // shows its current task; with no task nothing is shown.
        val task = holder.currentTask ?: return
        if (task.executeStatus == ExecuteStatus.Processing) {
            holder.updateProgress(task.percentage, task.jigsawPiecesResId, task.jigsawIsRotate)
        }
    }
}

/** The gift at the head of a list: opens the store. */
class GiftClickListener(private val context: android.content.Context, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        // The new-task flag lets this start an activity from a context that is not an Activity.
        context.startActivity(ChristmasPromotionActivity.createIntent(context, false, null, null, "gift")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}

/** The Halloween offer in a list: opens the Halloween store. */
class HalloweenClickListener(listener: PaintingItemListener?, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        v.context.startActivity(Intent(v.context, HalloweenPromotionActivity::class.java).putExtra("from", "halloween_list"))
    }
}

/** The "explore more" footer of a list: asks the screen for more. */
class ExploreIconClickListener(val kind: Int, private val listener: PaintingItemListener?, context: android.content.Context) :
    View.OnClickListener {
    override fun onClick(v: View) {
        listener?.onLoadMore()
    }
}

/** The close button of another app's entrance: opens that app's page. */
class TransferUrlClickListener(val kind: Int, private val url: String, holder: TransferViewHolder) : View.OnClickListener {
    override fun onClick(v: View) = openUrl(v, url)
}

/** Another app's entrance in a list: opens that app's page. */
class TransferItemClickListener(
    position: Int, adapter: PaintingTaskListAdapter, private val task: PaintingTaskBrief, val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        // A task without a transfer url does nothing.
        task.transferUrl?.let { openUrl(v, it) }
    }
}

/**
 * Views the url with whatever app handles it; a url that no installed app can view makes
 * startActivity throw.
 */
private fun openUrl(v: View, url: String) = v.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
