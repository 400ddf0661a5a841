/*
 * A vertical layout filled from view_task_info; bind loads the task's preview image and wires Save
 * to a confirming ActionDialog.
 */
package com.ixvonix.lib

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.coloring.book.coloring.game.paint.by.number.color.page.R
import com.norsalix.art.model.PaintingTaskBrief

/** A task's preview with Save, which asks and then (CallbackAdapter) keeps the task in the user's collection. */
class TaskInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    init {
        orientation = VERTICAL
        // Inflates into this view itself, so the layout's views become its children and
        // findViewById finds them.
        inflate(context, R.layout.view_task_info, this)
    }

    fun bind(task: PaintingTaskBrief) {
        Glide.with(this).load(task.getPreview(false, false)).into(findViewById<ImageView>(R.id.iv_task_preview))
        // Each bind replaces the click listener, so a rebound view saves the newest task.
        findViewById<Button>(R.id.btn_save_task).setOnClickListener {
            ActionDialog(context, context.getString(R.string.task_save_message), CallbackAdapter(task, 3)).show()
        }
    }
}
