/*
 * Wraps AdNetwork for one placement name and adds two gates: nothing shows while isForeground is
 * false, and after destroy() no listener hears anything. showWhenLoaded shows a waiting ad, or
 * loads one and then shows it.
 */
package com.ixvonix.lib

import android.app.Activity
import standin.AdNetwork

/** A rewarded ad of one placement: load it, then show it; the listener hears how it went. */
open class AdManager(private val placement: String) : InterstitialAd {

    /**
     * Every callback has an empty default, so a listener overrides only what it needs.
     */
    abstract class AdListener {
        open fun onAdLoaded(ad: Any?) {}
        open fun onAdFailedToLoad(error: String?) {}
        open fun onAdShown() {}
        open fun onRewarded(amount: Int, type: String?) {}
        open fun onAdClosed() {}
    }

    /** Whether the host is on screen; no ad is shown while it is not. */
    var isForeground = true

    /** Set when the host goes: no listener hears from this manager after that. */
    private var destroyed = false

    override fun load(activity: Activity?, listener: AdListener?) {
        // onAdLoaded is handed the placement name rather than an ad object.
        AdNetwork.load(placement) { if (!destroyed) listener?.onAdLoaded(placement) }
    }

    override fun isLoaded() = AdNetwork.isLoaded(placement)

    override fun show(activity: Activity?, listener: AdListener?) {
        // The && chain stops early: in the background or after destroy, AdNetwork.show is not
        // called and shown is false.
        val shown = isForeground && !destroyed && AdNetwork.show(activity, placement, object : AdNetwork.Listener {
            override fun onShown() { if (!destroyed) listener?.onAdShown() }
            override fun onRewarded(amount: Int) { if (!destroyed) listener?.onRewarded(amount, placement) }
            override fun onClosed() { if (!destroyed) listener?.onAdClosed() }
        })
        // A show that did not happen is reported through onAdFailedToLoad, the listener's only
        // failure callback.
        if (!shown) listener?.onAdFailedToLoad("no ad to show for $placement")
    }

    /** Shows an ad, loading one first if none is waiting; onRewarded runs once the user has earned the reward. */
    fun showRewardedAd(activity: Activity, onRewarded: () -> Unit) = showWhenLoaded(activity, object : AdListener() {
        override fun onRewarded(amount: Int, type: String?) = onRewarded()
    })

    /** Shows an ad, loading one first if none is waiting; the listener hears how the showing went. */
    fun showWhenLoaded(activity: Activity, listener: AdListener) {
        // The caller's listener is not given to load, so it hears only the show's callbacks once
        // loading succeeds.
        if (isLoaded()) show(activity, listener) else load(activity, object : AdListener() {
            override fun onAdLoaded(ad: Any?) = show(activity, listener)
        })
    }

    /** The host is gone: its loaded ad is dropped and no listener hears from this manager again. */
    fun destroy() {
        destroyed = true
        AdNetwork.discard(placement)
    }

    /** The app's native ads. */
    class Holder {
        val nativeAds = NativeAds()
    }

    /**
     * preload makes a separate manager per unit and loads with no listener; a null list loads
     * nothing.
     */
    class NativeAds {
        /** Loads a native ad of each unit ahead of its screen. */
        fun preload(activity: Activity, units: List<AdUnit>?, refresh: Boolean) =
            units.orEmpty().forEach { AdManager(it.id).load(activity, null) }
    }

    companion object {
        /**
         * The holder is made on the first read of instance.value and shared after that; lazy
         * synchronizes that first creation.
         */
        val instance: Lazy<Holder> = lazy { Holder() }

        /** Ads show unless the user bought remove-ads. */
        @JvmStatic
        val isAdEnabled get() = !CouponViewModel.ownsRemoveAds()
    }
}
