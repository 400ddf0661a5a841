/*
 * Updates My Works only while the fragment has a view, so a sync that finishes after the view is
 * gone changes nothing.
 */
package com.ixvonix.lib

import androidx.fragment.app.FragmentActivity

/** Shows the synced account on My Works once a sync is done. */
class StartSyncCallback(private val activity: FragmentActivity, private val fragment: MyWorksFragment) {
    fun onSynced(lastSyncTime: String) {
        if (fragment.view != null) fragment.showSyncedAccount(lastSyncTime)
    }
}
