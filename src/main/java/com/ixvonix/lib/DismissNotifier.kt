/*
 * Only writes a log line under the tag "DismissNotifier"; no state changes.
 */
package com.ixvonix.lib

/** Hears that one of the task list's dialogs closed, and notes it in the log. */
object DismissNotifier {
    fun onDialogDismissed() = FragmentUtils.log("DismissNotifier", "dialog dismissed")
}
