/*
 * Holds only the callback that BaseDialogFragment calls after a dialog is dismissed.
 */
package com.ixvonix.lib

/** The listener of an event dialog's closing. */
object BaseEventDialog {
    interface OnDismissListener {
        fun onDismiss()
    }
}
