/*
 * Stacks a task preview, a centred lock icon sized by a dimension resource, and a foreground
 * drawable. setTask loads the preview and keeps the task, setLock shows or removes the icon, and
 * setHighlight sets the activated state.
 */
package com.norsalix.art.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.coloring.book.coloring.game.paint.by.number.color.page.R
import com.norsalix.art.model.PaintingTaskBrief

/** A task of the princess event: its preview, a lock while it is locked, a frame while highlighted. */
class PrincessEventTaskView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    var taskBrief: PaintingTaskBrief? = null
        private set

    private val preview = AppCompatImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    /**
     * The lock starts visible, so a new view shows as locked until setLock(false).
     */
    private val lock = AppCompatImageView(context).apply { setImageResource(R.drawable.ic_event_lock) }

    init {
        addView(preview, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        val size = resources.getDimensionPixelSize(R.dimen.event_lock_size)
        addView(lock, LayoutParams(size, size, Gravity.CENTER))
        foreground = ContextCompat.getDrawable(context, R.drawable.fg_princess_event_task)
    }

    fun setTask(task: PaintingTaskBrief) {
        taskBrief = task
        Glide.with(this).load(task.getPreview(false, false)).into(preview)
    }

    fun setLock(locked: Boolean) {
        lock.visibility = if (locked) View.VISIBLE else View.GONE
    }

    fun setHighlight(highlight: Boolean) {
        // Highlight is kept only as the activated flag, separate from the lock, so a task can be
        // both locked and highlighted.
        isActivated = highlight
    }
}
