/*
 * Keeps the form's send button in step with the adapter, which calls this after every change.
 */
package com.ixvonix.lib

import com.norsalix.art.activity.FeedbackActivity

/** Send is enabled once an option is chosen or some text is typed. */
class FeedbackSelectionListener(private val activity: FeedbackActivity) {
    fun onSelectionChanged(adapter: FeedbackAdapter) {
        // Text made only of whitespace counts as none.
        activity.tvSubmit.isEnabled = adapter.selectedOptions.isNotEmpty() || adapter.text.isNotBlank()
    }
}
