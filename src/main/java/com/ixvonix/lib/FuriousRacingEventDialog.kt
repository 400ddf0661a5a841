/*
 * Shows progress from the shared furious racing info. The properties read it anew on every use,
 * and bind writes them into the dialog. The dialog is bound when it is shown and again whenever
 * the event load succeeds.
 */
package com.ixvonix.lib

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.coloring.book.coloring.game.paint.by.number.color.page.R
import com.norsalix.art.model.EventItem
import com.norsalix.art.model.FuriousRacingEventInfo

/**
 * The furious racing event's progress: how many of its tasks are finished. Opened for an event
 * item ("id"), it reads the event first. Once all are finished, its button hands on to the listener
 * (the gift is then to be coloured).
 */
class FuriousRacingEventDialog : BaseDialogFragment() {
    fun interface Listener {
        fun onRacingFinished()
    }

    @JvmField
    var listener: Listener? = null

    private val info get() = FuriousRacingEventInfo.furiousRacingEventInfo
    /**
     * Counts only listed tasks, so a finished id outside taskIdList is ignored: tasks a, b, c with
     * finished a, c, x gives 2.
     */
    private val finished get() = info.taskIdList.count { it in info.finishedTaskIdSet }
    /**
     * An empty task list is never complete, even though 0 would equal 0.
     */
    private val complete get() = info.taskIdList.isNotEmpty() && finished == info.taskIdList.size

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Observed under the fragment's lifecycle; a result that arrives while dialog is null is
        // skipped, and the show listener binds instead.
        arguments?.getString("id")?.let { id ->
            EventRepository.loadEvent(id).observe(this) { if (it.isSuccess) (dialog as AlertDialog?)?.let(::bind) }
        }
        // Setting an empty message at build time keeps AlertDialog's message view, so bind's later
        // setMessage can appear.
        return AlertDialog.Builder(requireContext()).setTitle(R.string.furious_racing_event_title).setMessage("")
            .setPositiveButton(android.R.string.ok) { _, _ -> if (complete) listener?.onRacingFinished() }
            .create().apply { setOnShowListener { bind(this) } }
    }

    private fun bind(dialog: AlertDialog) {
        dialog.setMessage(getString(R.string.furious_racing_event_progress, finished, info.taskIdList.size))
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.setText(if (complete) R.string.furious_racing_event_gift else android.R.string.ok)
    }

    companion object {
        /** The dialog of the event's item, opened from the page from. */
        @JvmStatic
        fun newInstance(eventItem: EventItem, from: String) =
            FuriousRacingEventDialog().apply { arguments = Bundle().apply { putString("id", eventItem.id); putString("from", from) } }
    }
}
