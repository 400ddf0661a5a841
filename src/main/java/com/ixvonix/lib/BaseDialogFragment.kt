/*
 * Dialog base that tells an optional listener when it closes and drops the title bar for dialogs
 * that never chose a style.
 */
package com.ixvonix.lib

import android.content.Context
import android.content.DialogInterface
import android.content.res.Resources
import android.view.View
import androidx.fragment.app.DialogFragment

/** The app's base for dialogs: each draws its own layout, title included. */
abstract class BaseDialogFragment : DialogFragment() {

    /** Told when the dialog closes (the event tab sets it on the event dialogs it opens). */
    var onDismissListener: BaseEventDialog.OnDismissListener? = null

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The listener runs after DialogFragment's own dismissal handling.
        onDismissListener?.onDismiss()
    }

    /** Called from onCreate, after any setStyle: a dialog that chose no style gets no title bar. */
    fun initDialog() {
        // A theme of 0 means setStyle was never called, so a subclass's own style stays; a
        // setStyle made after this call replaces the no-title style.
        if (theme == 0) setStyle(STYLE_NO_TITLE, 0)
    }

    /** Drops the views a subclass keeps with its view; called when the view goes. */
    open fun clearCache() {}

    /** The view under root whose id has the given resource name, or null when there is none. */
    fun findViewByName(context: Context, res: Resources, name: String, defType: String, root: View): View? =
        ViewUtils.findViewByIdentifier(context, res, name, defType, root)
}
