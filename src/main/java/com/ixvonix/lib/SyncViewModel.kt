/*
 * Both fields point at SyncHelper's shared LiveData, so every instance sees the same values and
 * changes.
 */
package com.ixvonix.lib

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

/** The account sync as My Works shows it: the last sync time and the sync state. */
class SyncViewModel : ViewModel() {
    val synced: LiveData<String?>? = SyncHelper.lastSyncTime
    val syncing: LiveData<String>? = SyncHelper.syncState
}
