/*
 * A dialog fragment that builds a plain alert with a title, a message and one OK button.
 */
package com.ixvonix.lib

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.coloring.book.coloring.game.paint.by.number.color.page.R

/** Tells the user how locked events open. */
class EventLockGuideDialog(val listener: OnEventGuideDialogListener) : DialogFragment() {

    /**
     * The OK button has no click handler, so tapping it only dismisses the alert.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.event_lock_guide_title)
            .setMessage(R.string.event_lock_guide_message)
            .setPositiveButton(R.string.event_lock_guide_ok, null)
            .create()
}
