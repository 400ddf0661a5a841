/*
 * A null time, set on sign-out or before any sync, is ignored; any other value makes the account
 * image visible and hands the text to the fragment.
 */
package com.ixvonix.lib

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer

/** Shows the account panel with the last sync time once there is one. */
class SyncedObserver(private val activity: FragmentActivity, private val fragment: MyWorksFragment) : Observer<String?> {
    override fun onChanged(lastSyncTime: String?) {
        lastSyncTime ?: return
        fragment.ivAccountImage?.visibility = View.VISIBLE
        fragment.showSyncedAccount(lastSyncTime)
    }
}
