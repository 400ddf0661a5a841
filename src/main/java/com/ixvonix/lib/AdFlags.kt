/*
 * Reads ad switches from the remote config; a switch counts as on only when its value is exactly
 * "on", so any other value means off.
 */
package com.ixvonix.lib

import android.app.Activity
import com.norsalix.art.utils.FirebaseRemoteConfigManager

/** The ad switches the remote config sets: "on" or "off". */
object AdFlags {
    /** Rewarded ads may stand before a picture; off unless the remote config turns them on. */
    val rewardAdsEnabled get() = FirebaseRemoteConfigManager.getInstance().isOn("reward_ads_enabled")

    /** Whether the ad placement (its own switch) is on; default when the remote config doesn't say. */
    @JvmStatic
    fun isAdEnabled(activity: Activity, placement: String, default: Boolean): Boolean =
        FirebaseRemoteConfigManager.getInstance(activity).getRemoteValue(placement, if (default) "on" else "off") == "on"
}

/**
 * AdPlacements is another name for AdFlags, with the same members.
 */
typealias AdPlacements = AdFlags
