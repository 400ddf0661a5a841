/*
 * Stacks a lock cover over the task preview. setTask loads the preview, setLock shows or removes
 * the cover, and isLocked reads the cover's visibility, so the cover itself is the only lock
 * state.
 */
package com.norsalix.art.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.coloring.book.coloring.game.paint.by.number.color.page.R
import com.norsalix.art.model.PaintingTaskBrief

/** The task of one constellation: its preview, under a lock until the constellation is redeemed. */
class ConstellationsTaskView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    var taskBrief: PaintingTaskBrief? = null
        private set

    val isLocked get() = lockView.visibility == VISIBLE

    private val preview = AppCompatImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    private val lockView = AppCompatImageView(context).apply {
        setImageResource(R.drawable.ic_constellations_lock)
        setBackgroundResource(R.color.constellations_lock_cover)
        scaleType = ImageView.ScaleType.CENTER_INSIDE
    }

    init {
        addView(preview, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // Added after the preview at full size, the lock cover draws on top and hides it.
        addView(lockView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setTask(task: PaintingTaskBrief) {
        taskBrief = task
        Glide.with(this).load(task.getPreview(false, false)).into(preview)
    }

    fun setLock(lock: Boolean) {
        // A new view starts locked, because the cover is visible until setLock(false).
        lockView.visibility = if (lock) VISIBLE else GONE
    }
}
