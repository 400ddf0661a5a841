/*
 * Offers the store in an alert dialog. Open starts the promotion store activity with the from
 * value that was given to newInstance; Close only dismisses.
 */
package com.ixvonix.lib

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.coloring.book.coloring.game.paint.by.number.color.page.R
import com.norsalix.art.activity.ChristmasPromotionActivity
import com.norsalix.art.utils.FirebaseRemoteConfigManager

/** Offers the store, where diamonds and subscriptions are sold. */
class PromotionStoreDialog : BaseDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
        .setMessage(R.string.promotion_store_message)
        .setPositiveButton(R.string.promotion_store_open) { _, _ ->
            startActivity(ChristmasPromotionActivity.createIntent(requireContext(), false, null, null, requireArguments().getString(KEY_FROM, "")))
        }
        .setNegativeButton(R.string.close, null)
        .create()

    companion object {
        // The same key is written by newInstance and read back in onCreateDialog.
        private const val KEY_FROM = "from"

        /** The store can be offered while the remote config keeps it open. */
        @JvmStatic
        fun canShow(context: android.content.Context) = FirebaseRemoteConfigManager.getInstance(context).isStoreEnabled()

        @JvmStatic
        fun newInstance(from: String) = PromotionStoreDialog().apply { arguments = Bundle().apply { putString(KEY_FROM, from) } }
    }
}
