package com.ixvonix.lib

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.Glide
import com.norsalix.art.PaintingApplication
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.model.getPreviewPath
import com.norsalix.art.request.RequestManager

/** A finished task: the user's picture of it. */
class TaskDetailDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val picture = AppCompatImageView(requireContext()).apply { adjustViewBounds = true }
        Glide.with(this).load(requireArguments().getString(KEY_PICTURE)).into(picture)
        return AlertDialog.Builder(requireContext()).setView(picture).setPositiveButton(android.R.string.ok, null).create()
    }

    companion object {
        private const val KEY_PICTURE = "picture"

        /** from: the kind of page that opens it (2: an event). */
        @JvmStatic
        fun newInstance(id: String, brief: PaintingTaskBrief, from: Int) = TaskDetailDialog().apply {
            arguments = Bundle().apply {
                putString("task_id", id)
                putInt("from", from)
                val context = PaintingApplication.appContext!!
                putString(KEY_PICTURE, brief.getPreviewPath(context) ?: RequestManager.urlOf(brief.previewFinish) ?: brief.getPreview(false, false))
            }
        }
    }
}
