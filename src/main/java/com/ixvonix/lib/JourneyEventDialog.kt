/*
 * A title-only alert dialog for the journey event.
 */
package com.ixvonix.lib

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.coloring.book.coloring.game.paint.by.number.color.page.R

/** The Christmas journey event's dialog (the event tab opens it, "from" in its arguments). */
class JourneyEventDialog : BaseDialogFragment() {
    /**
     * A null button listener still dismisses the dialog on OK.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext()).setTitle(R.string.journey_event_title)
            .setPositiveButton(android.R.string.ok, null).create()
}
