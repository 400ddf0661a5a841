/*
 * Reports whether the event tab is locked by reading the remote config switch anew on every call;
 * nothing is cached.
 */
package com.ixvonix.lib

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import com.norsalix.art.utils.FirebaseRemoteConfigManager

/** Whether the event tab is locked: the remote config's "event_lock" switch keeps its events shut. */
class EventLockViewModel : ViewModel() {
    fun isLocked(activity: FragmentActivity): Boolean = FirebaseRemoteConfigManager.getInstance(activity).isOn("event_lock")
}
