/*
 * A square image dialog shown from a card's long press. setTask and setCoverBitmap must run before
 * the view is created, since it reads them once. A tap dismisses the dialog first and then reports
 * the task and its index, as a card tap would. showHighlight, called on its own, toggles the dim
 * view around the card.
 */
package com.ixvonix.lib

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.norsalix.art.model.PaintingTaskBrief

/**
 * The large picture of a task, shown while a card is long pressed. A tap on it acts as a tap on
 * the card (told to itemListener) and closes it.
 */
class TaskPreviewDialog : DialogFragment() {
    var task: PaintingTaskBrief? = null
        private set
    /**
     * The card's list position, handed back to itemListener on a tap.
     */
    private var index = 0
    private var cover: Bitmap? = null

    /** Where the card is on the screen. */
    var coverPosition: IntArray? = null
    var itemListener: PaintingTaskListAdapter.PaintingItemListener? = null

    @Suppress("UNUSED_PARAMETER")
    fun setTask(task: PaintingTaskBrief, index: Int, frame: Boolean) {
        this.task = task
        this.index = index
    }

    /** The card's picture as drawn; without one the preview is loaded. */
    fun setCoverBitmap(bitmap: Bitmap?) {
        cover = bitmap
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // 300 dp on each side, whatever the picture's shape.
        val size = DimenUtils.dpToPx(300f).toInt()
        return AppCompatImageView(inflater.context).apply {
            layoutParams = ViewGroup.LayoutParams(size, size)
            setOnClickListener {
                dismiss()
                // With no task set, the tap only closes the dialog.
                task?.let { itemListener?.onItemCollectClicked(index, it) }
            }
            // A drawn cover bitmap is shown as it is; only without one is the preview loaded from
            // the task.
            cover?.let { setImageBitmap(it) } ?: Glide.with(this).load(task?.getPreview(true, false)).into(this)
        }
    }

    companion object {
        /** pressed: opened by a finger still on the card. */
        @JvmStatic
        fun newInstance(pressed: Boolean) = TaskPreviewDialog().apply {
            arguments = Bundle().apply { putBoolean("pressed", pressed) }
        }

        /** Dims the screen around the pressed card while it is held. */
        @JvmStatic
        fun showHighlight(highlight: Boolean, card: View?, copy: View?, list: RecyclerView, dim: View?, container: ViewGroup) {
            // Only the dim view changes: visible while highlighted and gone otherwise, and a null
            // dim leaves the screen as it is.
            dim?.visibility = if (highlight) View.VISIBLE else View.GONE
        }
    }
}
