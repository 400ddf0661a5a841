/*
 * Builds the reward dialog for a finished badge event. create stores the event id in the
 * fragment's arguments under "id", and BadgeRewardDialog reads it back when the dialog is made, so
 * the id survives the fragment being recreated.
 */
package com.ixvonix.lib

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.coloring.book.coloring.game.paint.by.number.color.page.R
import com.norsalix.art.model.BadgeEventInfo

/** Makes the reward dialog of a badge event whose tasks are all finished. */
class DialogFactory {
    fun create(eventId: String): BaseDialogFragment = BadgeRewardDialog().apply { arguments = Bundle().apply { putString("id", eventId) } }

    companion object {
        @JvmField
        val factory = DialogFactory()
    }
}

/** The badge the badge event "id" gives. */
class BadgeRewardDialog : BaseDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        // The !! throws unless the arguments hold "id", so the dialog should come from create. A
        // null from getEvent still opens the dialog, with no message and no image.
        val info = BadgeEventInfo.getEvent(requireArguments().getString("id")!!)
        // This is 160 dp in whole pixels, for example 480 at density 3; the badge view is at least
        // this big either way.
        val size = DimenUtils.dpToPx(160f).toInt()
        val badge = AppCompatImageView(context).apply { minimumWidth = size; minimumHeight = size }
        info?.badgeTopImgBright?.let { Glide.with(this).load(it).into(badge) }
        return AlertDialog.Builder(context).setTitle(R.string.badge_event_reward_title).setMessage(info?.item?.name)
            .setView(badge).setPositiveButton(android.R.string.ok, null).create()
    }
}
