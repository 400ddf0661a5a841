/*
 * Wraps AdManager for a list of ad units. load asks every unit to load, and isLoaded and show look
 * for the first unit that is ready. reloadAfterClose simply repeats the load. Each call makes a
 * fresh AdManager from the unit id, so readiness is looked up per id and is not kept in this
 * object.
 */
package com.ixvonix.lib

import android.app.Activity
import android.content.Context
import com.norsalix.art.utils.FirebaseRemoteConfigManager

/** Rewarded ads straight from the ad network's units; with the remote switch on, they come through the mediation instead. */
object RewardAdLoader {
    /**
     * One remote switch decides the answer for every placement.
     */
    @JvmStatic
    fun usesMediation(placement: String) = FirebaseRemoteConfigManager.getInstance().isOn("reward_mediation")

    /**
     * A null or empty list loads nothing.
     */
    @JvmStatic
    fun load(activity: Activity, placement: String, units: List<AdUnit>?, refresh: Boolean) =
        units.orEmpty().forEach { AdManager(it.id).load(activity, null) }

    @JvmStatic
    fun isLoaded(context: Context, units: List<AdUnit>?) = units.orEmpty().any { AdManager(it.id).isLoaded() }

    /** Shows the first loaded unit's ad; the listener hears a failure when none is loaded. */
    @JvmStatic
    fun show(activity: Activity, placement: String, units: List<AdUnit>, listener: AdManager.AdListener) {
        // Units are tried in list order, so earlier units take priority. When none is ready, the
        // listener gets the failure text and nothing is shown.
        val unit = units.firstOrNull { AdManager(it.id).isLoaded() } ?: return listener.onAdFailedToLoad("no ad for $placement")
        AdManager(unit.id).show(activity, listener)
    }

    @JvmStatic
    fun reloadAfterClose(activity: Activity, placement: String, units: List<AdUnit>?) = load(activity, placement, units, false)
}
