/*
 * Shows a task's preview under a foreground drawable and keeps the task in the view's tag.
 * setPuzzleEvent checks that task's id against the event's finished ids to set the activated
 * state.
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
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.model.PuzzleEventInfo

/** A task of a puzzle event (its tag): its preview, marked (activated) once the event counts it finished. */
class PuzzleEventTaskView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val preview = AppCompatImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }

    init {
        addView(preview, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        foreground = ContextCompat.getDrawable(context, R.drawable.fg_badge_event_task)
    }

    fun setTask(task: PaintingTaskBrief) {
        // The tag is the only place the task is kept, so any other use of this view's tag would
        // break setPuzzleEvent.
        tag = task
        Glide.with(this).load(task.getPreview(false, false)).into(preview)
    }

    fun setPuzzleEvent(event: PuzzleEventInfo) {
        // If the tag holds no task, the as? cast yields null and the lookup is made with a null
        // id.
        isActivated = (tag as? PaintingTaskBrief)?.id in event.puzzleEventSaveInfo.finishedTaskIdSet
    }
}
