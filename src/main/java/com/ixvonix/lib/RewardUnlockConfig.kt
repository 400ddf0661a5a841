/*
 * Reads the remote value on every access. Any value other than exactly "on" turns the lock off.
 */
package com.ixvonix.lib

import com.norsalix.art.utils.FirebaseRemoteConfigManager

/** Whether an event's locked pictures must be unlocked (a rewarded ad) before painting; on unless the remote config turns it off. */
object RewardUnlockConfig {
    val lockEnabled get() = FirebaseRemoteConfigManager.getInstance().getRemoteValue("event_picture_lock", "on") == "on"
}
