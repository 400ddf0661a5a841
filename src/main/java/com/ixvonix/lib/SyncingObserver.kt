/*
 * Only NONE and FAILED act, making the account image visible and showing the fragment's syncing
 * state; SYNCING, SYNCED and null change nothing here.
 */
package com.ixvonix.lib

import android.view.View
import androidx.lifecycle.Observer

/** Shows the log-in panel while no account syncs (not signed in, or the last attempt failed). */
class SyncingObserver(private val fragment: MyWorksFragment, private val type: Int) : Observer<String> {
    override fun onChanged(state: String?) {
        if (state == "NONE" || state == "FAILED") {
            fragment.ivAccountImage?.visibility = View.VISIBLE
            fragment.showSyncingState()
        }
    }
}
