/*
 * Builds an alert dialog for the puzzle event named by the "id" argument. The number of finished
 * task ids picks which of five unlock pictures Glide loads into the image view. The message pairs
 * that number with the piece total. The positive button calls the listener only when the event
 * reports every task finished.
 */
package com.ixvonix.lib

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.coloring.book.coloring.game.paint.by.number.color.page.R
import com.norsalix.art.model.PuzzleEventInfo

/**
 * The piece a finished task uncovered in the puzzle event "id", with how many are found; once all
 * are, its button hands on to the listener (the poster is then to be coloured).
 */
class PuzzleEventDialog : BaseDialogFragment() {
    fun interface Listener {
        fun onPuzzleFinished()
    }

    @JvmField
    var listener: Listener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        // The "id" argument must be set, or the !! throws. An unknown id leaves info null, so
        // found is 0, pieces is empty and the message reads 0 of 0.
        val info = PuzzleEventInfo.getEvent(requireArguments().getString("id")!!)
        val found = info?.puzzleEventSaveInfo?.finishedTaskIdSet?.size ?: 0
        val pieces = info?.run { listOf(getPuzzleUnlockLeft1(), getPuzzleUnlockRight1(), getPuzzleUnlockLeft2(), getPuzzleUnlockRight2(), getPuzzleUnlockLeft3()) }.orEmpty()
        val size = DimenUtils.dpToPx(160f).toInt()
        val piece = AppCompatImageView(context).apply { minimumWidth = size; minimumHeight = size }
        // The nth finished task shows piece n-1, so three finished loads getPuzzleUnlockLeft2().
        // With zero, or more than five, getOrNull gives null and nothing loads.
        pieces.getOrNull(found - 1)?.let { Glide.with(this).load(it).into(piece) }
        val complete = info?.isFinishedAllTasks == true
        return AlertDialog.Builder(context).setTitle(R.string.puzzle_event_piece_title)
            .setMessage(getString(R.string.puzzle_event_piece_count, found, pieces.size)).setView(piece)
            .setPositiveButton(if (complete) R.string.puzzle_event_color_poster else android.R.string.ok) { _, _ -> if (complete) listener?.onPuzzleFinished() }
            .create()
    }
}
