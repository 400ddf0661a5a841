/*
 * Exposed as a plain public field for Java; nothing here shows or dismisses the dialog.
 */
package com.ixvonix.lib

import android.app.Dialog

/** Holds the dialog it has open, if any. */
open class DialogHost {
    @JvmField
    var dialog: Dialog? = null
}
