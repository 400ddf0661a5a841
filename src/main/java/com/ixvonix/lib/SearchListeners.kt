/*
 * Small listeners for the search results, each bound to one row's data when the row is bound. Taps
 * and long presses pass a query or a task up to a listener. The collect mark flips the task's
 * state and its icon in place.
 */
package com.ixvonix.lib

import android.view.MotionEvent
import android.view.View
import com.coloring.book.coloring.game.paint.by.number.color.page.R
import com.norsalix.art.model.HotWord
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.view.MultipleTextViewGroup

/** A tap that runs the action. */
class CallbackClickListener(private val action: () -> Unit, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) = action()
}

/** A tap on a recent query searches it again. */
class RecentQueryClickListener(
    private val holder: SearchResultAdapter.RecentQueryViewHolder,
    private val queries: ArrayList<String>,
) : MultipleTextViewGroup.OnMultipleTVItemClickListener {
    /**
     * position indexes the list given at bind time. That list must match the words shown, or the
     * lookup throws or picks the wrong query.
     */
    override fun onMultipleTVItemClick(position: Int) = holder.listener.onQuerySelected(queries[position])
}

/** A tap on a hot word searches it. */
class RecommendClickListener(
    private val listener: SearchResultAdapter.SearchListener,
    private val words: ArrayList<HotWord>,
    val holder: SearchResultAdapter.RecommendViewHolder,
) : MultipleTextViewGroup.OnMultipleTVItemClickListener {
    /**
     * Only the hot word's text is passed on, so to the listener a hot-word search looks the same
     * as a typed query.
     */
    override fun onMultipleTVItemClick(position: Int) = listener.onQuerySelected(words[position].word)
}

/** A tap on a task card opens the task. */
class TaskClickListenerImp(
    private val holder: SearchResultAdapter.TaskViewHolder,
    val adapter: SearchResultAdapter,
    val kind: Int,
    private val task: PaintingTaskBrief,
) : View.OnClickListener {
    override fun onClick(v: View?) = holder.listener.onTaskClick(task)
}

/** A long press on a task card previews the task. */
class TaskLongClickListenerImp(
    private val adapter: SearchResultAdapter,
    val holder: SearchResultAdapter.TaskViewHolder,
    val position: Int,
    private val task: PaintingTaskBrief,
) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        // The adapter's search text at the moment of the press goes along with the task.
        adapter.listener.onTaskLongClick(task, adapter.searchText)
        // Returning true consumes the press, so no click follows it.
        return true
    }
}

/** Lifting a finger from a card's collect mark collects the task, or gives it back. */
class CollectTouchListener(
    val kind: Int,
    private val holder: SearchResultAdapter.TaskViewHolder,
    private val task: PaintingTaskBrief,
) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Only lifting the finger acts; down and move events are consumed without any change.
        if (event?.action == MotionEvent.ACTION_UP) {
            // An isCollect of 0 becomes 1, and any other value becomes 0. The icon is then picked
            // from the new value, so icon and state stay in step.
            task.setCollect(if (task.isCollect == 0) 1 else 0)
            holder.collectView?.setImageResource(
                if (task.isCollect == 0) R.drawable.ic_collect_inactivated else R.drawable.ic_collect_activated
            )
        }
        // Every event is consumed, so the view's own click handling never sees these touches.
        return true
    }
}
