/*
 * Decides whether an unlock ad is due, from a remote-config interval and a saved counter per
 * placement.
 */
package com.ixvonix.lib

import android.app.Activity
import com.norsalix.art.utils.FirebaseRemoteConfigManager

/**
 * Whether opening a task first shows an unlock ad: the remote config gives each placement an
 * interval (0 never, 1 always, n every n-th time; 0 by default).
 */
object UnlockAdPolicy {
    @JvmStatic
    fun shouldShowAd(activity: Activity, placement: String, count: Boolean): Boolean {
        // The placement name is the config key and 0 is the default; the Long is narrowed to Int.
        val interval = FirebaseRemoteConfigManager.getInstance(activity).getLong(0, placement).toInt()
        // AdShowFrequency does the counting under the placement's name; count is passed through
        // unchanged.
        return AdShowFrequency(interval).apply { adName = placement }.needToShowAd(count)
    }

    /** Starts the placement's count again. */
    @JvmStatic
    fun onAdShown(placement: String) {
        // Does nothing while frequencyStore is null; PaintingApplication.onCreate sets it, under
        // the key prefix AdSystemShowFrequency.
        PrefsProvider.frequencyStore?.putCount(0, "AdSystemShowFrequency$placement")
    }
}
