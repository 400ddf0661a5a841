/*
 * Shows a picture loaded from an address, with a share button that sends that same address as
 * plain text through the system chooser. Callers use the suspending show, which switches to the
 * main thread, logs an analytics event and puts the address in the fragment's arguments.
 * onCreateDialog reads it back from those arguments, so they must be set before the dialog is
 * created, as show does.
 */
package com.norsalix.art.activity

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.Glide
import com.coloring.book.coloring.game.paint.by.number.color.page.R
import com.ixvonix.lib.Analytics
import com.ixvonix.lib.BundleFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The app's share dialog: the picture, and a button that hands its address to the system's share sheet. */
class ColorItSysDlg : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val link = requireArguments().getString(KEY_SHARE_ID)
        val picture = AppCompatImageView(requireContext()).apply { adjustViewBounds = true }
        // Glide.with(this) ties the request to this fragment's lifecycle, so the load stops when
        // the dialog goes away.
        Glide.with(this).load(link).into(picture)
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.share_dialog_title)
            .setView(picture)
            .setPositiveButton(R.string.share) { _, _ ->
                val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link)
                // The chooser makes the system show its app picker on every share, titled like the
                // dialog.
                startActivity(Intent.createChooser(send, getString(R.string.share_dialog_title)))
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }

    companion object Launcher {
        /**
         * The argument key under which show stores the address and onCreateDialog reads it.
         */
        private const val KEY_SHARE_ID = "share_id"

        /**
         * Shows the dialog on the main thread for the picture at the address shareId; mine says
         * whether it is the user's own work, from where the user came from.
         */
        suspend fun show(activity: AppCompatActivity, mine: Boolean, shareId: String, from: String) = withContext(Dispatchers.Main) {
            Analytics.logEvent(BundleFactory.bundleOf("from", from, "mine", mine.toString()), "ShareDialog_show")
            ColorItSysDlg().apply { arguments = BundleFactory.bundleOf(KEY_SHARE_ID, shareId) }
                .show(activity.supportFragmentManager, "share")
        }
    }
}
