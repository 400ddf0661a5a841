/*
 * Builds an alert dialog around an image view that shows the picture file stored for the task id
 * passed through newInstance.
 */
package com.ixvonix.lib

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.coloring.book.coloring.game.paint.by.number.color.page.R
import com.norsalix.art.model.PaintingTask
import com.norsalix.art.model.PaintingTaskBrief
import java.io.File

/** A finished task: the user's saved picture, with a button to close it. */
class TaskDetailDialog : BaseDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        // The 240 dp minimum keeps the dialog a usable size while the picture loads, or when there
        // is none.
        val size = DimenUtils.dpToPx(240f).toInt()
        val picture = AppCompatImageView(context).apply { minimumWidth = size; minimumHeight = size }
        // The id must come from newInstance; a dialog made any other way fails here on the missing
        // argument.
        val path = PaintingTask.getPreviewPath(context, requireArguments().getString(KEY_ID)!!)
        // With no file there is no load, and the dialog shows an empty square.
        if (FileUtils.exists(path)) Glide.with(this).load(File(path)).into(picture)
        // A null button listener still closes the dialog, as alert dialog buttons do.
        return AlertDialog.Builder(context).setView(picture).setPositiveButton(R.string.close, null).create()
    }

    companion object {
        private const val KEY_ID = "task_id"

        @JvmStatic
        fun newInstance(id: String) = TaskDetailDialog().apply { arguments = Bundle().apply { putString(KEY_ID, id) } }

        /** A finished task of an event screen; the picture is the saved one, as for any task. */
        @JvmStatic
        fun newInstance(id: String, @Suppress("UNUSED_PARAMETER") brief: PaintingTaskBrief, @Suppress("UNUSED_PARAMETER") kind: Int) = newInstance(id)
    }
}
