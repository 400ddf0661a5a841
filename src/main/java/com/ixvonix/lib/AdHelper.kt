/*
 * Offers ad calls by unit id, building a fresh AdManager for every call, so nothing is kept here
 * between calls.
 */
package com.ixvonix.lib

import android.app.Activity
import androidx.fragment.app.Fragment
import com.norsalix.art.utils.FirebaseRemoteConfigManager

/** Rewarded ads by ad unit, over AdManager (the ad stand-in): each unit's ad is loaded when asked for. */
object AdHelper {
    /**
     * Each new manager starts in the foreground and not destroyed.
     */
    internal fun ad(adId: String) = AdManager(adId)

    /** Shows the unit's ad, loading it first when it isn't loaded yet. */
    internal fun show(activity: Activity, adId: String, listener: AdManager.AdListener) = ad(adId).showWhenLoaded(activity, listener)

    /** Whether the placement's ads come from the new ad system (remote switch "new_ad_<placement>"). */
    @JvmStatic
    fun isNewAdEnabled(placement: String) = FirebaseRemoteConfigManager.getInstance().isOn("new_ad_$placement")

    @JvmStatic
    fun isRewardedAdLoaded(activity: Activity, adId: String) = ad(adId).isLoaded()

    /** The older ad system: shows the unit's rewarded ad over the fragment's activity. */
    @JvmStatic
    fun showRewardedAd(fragment: Fragment, placement: String, adId: String, listener: AdManager.AdListener) {
        // A fragment not attached to an activity gets no ad, no log and no listener call.
        val activity = fragment.activity ?: return
        FragmentUtils.logAdRequest(placement)
        show(activity, adId, listener)
    }
}
