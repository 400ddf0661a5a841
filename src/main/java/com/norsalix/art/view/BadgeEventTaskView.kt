/*
 * Shows a task's preview in an image filling the frame, with a foreground drawable over it.
 * setTask records the task, and setBadgeEvent compares the task's id with the event's finished ids
 * to set the activated state.
 */
package com.norsalix.art.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.coloring.book.coloring.game.paint.by.number.color.page.R
import com.norsalix.art.model.BadgeEventInfo
import com.norsalix.art.model.PaintingTaskBrief

/** A task of a badge event: its preview, marked (activated) once the event counts it finished. */
class BadgeEventTaskView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    var task: PaintingTaskBrief? = null
        private set

    private val preview = AppCompatImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }

    init {
        addView(preview, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        foreground = ContextCompat.getDrawable(context, R.drawable.fg_badge_event_task)
    }

    fun setTask(task: PaintingTaskBrief) {
        this.task = task
        Glide.with(this).load(task.getPreview(false, false)).into(preview)
    }

    fun setBadgeEvent(event: BadgeEventInfo) {
        // Call setTask first: before it, task is null and the lookup is made with a null id.
        // Calling again after the event changes refreshes the mark.
        isActivated = task?.id in event.badgeEventSaveInfo.finishedTaskIdSet
    }
}
