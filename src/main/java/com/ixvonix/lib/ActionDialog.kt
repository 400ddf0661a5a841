/*
 * Builds a confirmation dialog whose OK button does not close it: show() rebinds that button so
 * the listener gets a Controller and closes the dialog when done.
 */
package com.ixvonix.lib

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

/** Asks before an action: OK hands the action a Controller, and the dialog stays until the action completes. */
class ActionDialog(context: Context, message: CharSequence, private val listener: DialogActionListener) {
    /**
     * Cancel keeps its default of dismissing on click; OK's null listener is replaced in show().
     */
    val dialog: AlertDialog = AlertDialog.Builder(context).setMessage(message)
        .setNegativeButton(android.R.string.cancel, null).setPositiveButton(android.R.string.ok, null).create()

    /** The action's hold on the dialog: complete() closes it. */
    inner class Controller {
        fun complete() = dialog.dismiss()
    }

    fun show(): ActionDialog {
        dialog.show()
        // getButton returns null until the dialog has been shown, so this must follow
        // dialog.show().
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener { listener.onAction(Controller()) }
        return this
    }
}

/** The action an ActionDialog asks about. */
fun interface DialogActionListener {
    fun onAction(controller: ActionDialog.Controller)
}

object DialogActions {
    /** The action of a dialog that names none: it only closes. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun handleDefault(context: Context, controller: ActionDialog.Controller) = controller.complete()
}
