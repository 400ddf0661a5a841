package com.ixvonix.lib

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.Glide
import com.norsalix.art.model.PaintingTaskBrief

/** The large picture of a task, shown while a card is long pressed; a tap closes it. */
class TaskPreviewDialog : DialogFragment() {
    var task: PaintingTaskBrief? = null
        private set

    @Suppress("UNUSED_PARAMETER")
    fun setTask(task: PaintingTaskBrief, index: Int, frame: Boolean) {
        this.task = task
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val size = DimenUtils.dpToPx(300f).toInt()
        return AppCompatImageView(inflater.context).apply {
            layoutParams = ViewGroup.LayoutParams(size, size)
            setOnClickListener { dismiss() }
            Glide.with(this).load(task?.getPreview(true, false)).into(this)
        }
    }

    companion object {
        /** pressed: opened by a finger still on the card. */
        @JvmStatic
        fun newInstance(pressed: Boolean) = TaskPreviewDialog().apply {
            arguments = Bundle().apply { putBoolean("pressed", pressed) }
        }
    }
}
