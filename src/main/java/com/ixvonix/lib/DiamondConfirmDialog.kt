/*
 * Confirms a diamond spend before an unlock. ask checks the balance and then either shows this
 * dialog, with the price in its arguments and the listener attached, or shows a toast. The unlock
 * button calls the listener's onConfirm; the dialog itself takes no diamonds.
 */
package com.ixvonix.lib

import android.app.Dialog
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.coloring.book.coloring.game.paint.by.number.color.page.R

/** Asks whether to spend the diamonds a task costs. */
class DiamondConfirmDialog : BaseDialogFragment() {
    interface Listener {
        fun onConfirm()
    }

    /**
     * Set after construction and not kept in the arguments; while it is null, the unlock button
     * only closes the dialog.
     */
    var listener: Listener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val price = requireArguments().getInt(KEY_PRICE)
        return AlertDialog.Builder(requireContext())
            .setMessage(getString(R.string.diamond_confirm_message, price))
            .setPositiveButton(R.string.diamond_confirm_unlock) { _, _ -> listener?.onConfirm() }
            .setNegativeButton(R.string.close, null)
            .create()
    }

    companion object {
        private const val KEY_PRICE = "price"

        @JvmStatic
        fun newInstance(price: Int) = DiamondConfirmDialog().apply { arguments = Bundle().apply { putInt(KEY_PRICE, price) } }

        /** Asks to spend the price when the user holds that many diamonds; otherwise says there are not enough. */
        @JvmStatic
        fun ask(activity: FragmentActivity, price: Int, listener: Listener) {
            // For a price of 30, holding 25 diamonds shows the toast and no dialog, while holding
            // 30 or more opens the dialog.
            if (DiamondStore.balance() >= price) newInstance(price).also { it.listener = listener }.show(activity.supportFragmentManager, "diamond_confirm")
            else ToastHelper.makeText(activity, R.string.diamond_insufficient, Toast.LENGTH_LONG).show()
        }
    }
}
