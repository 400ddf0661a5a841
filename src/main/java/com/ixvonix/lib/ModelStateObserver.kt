/*
 * Writes an observed count into the My Works views.
 */
package com.ixvonix.lib

import androidx.lifecycle.Observer

/** Shows the user's count of finished tasks on the done tab and in the synced account panel. */
class ModelStateObserver(private val fragment: MyWorksFragment, private val type: Int) : Observer<Int> {
    override fun onChanged(count: Int?) {
        // A null count shows as 0.
        val text = (count ?: 0).toString()
        fragment.tvTabDoneCount.text = text
        // The synced panel may be absent, and then only the tab is updated.
        fragment.tvSyncedFinishedPicturesValue?.text = text
    }
}
