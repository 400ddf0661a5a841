package com.ixvonix.lib

import android.app.Activity
import standin.AdNetwork

/** A rewarded ad of one placement: load it, then show it; the listener hears how it went. */
open class AdManager(private val placement: String) {

    abstract class AdListener {
        open fun onAdLoaded(ad: Any?) {}
        open fun onAdFailedToLoad(error: String?) {}
        open fun onAdShown() {}
        open fun onRewarded(amount: Int, type: String?) {}
        open fun onAdClosed() {}
    }

    fun load(activity: Activity?, listener: AdListener?) {
        AdNetwork.load(placement) { listener?.onAdLoaded(placement) }
    }

    fun isLoaded() = AdNetwork.isLoaded(placement)

    fun show(activity: Activity?, listener: AdListener?) {
        val shown = AdNetwork.show(activity, placement, object : AdNetwork.Listener {
            override fun onShown() { listener?.onAdShown() }
            override fun onRewarded(amount: Int) { listener?.onRewarded(amount, placement) }
            override fun onClosed() { listener?.onAdClosed() }
        })
        if (!shown) listener?.onAdFailedToLoad("no ad loaded for $placement")
    }

    /** Drops the loaded ad. */
    fun destroy() = AdNetwork.discard(placement)

    /** The app's native ads. */
    class Holder {
        val nativeAds = NativeAds()
    }

    class NativeAds {
        /** Loads a native ad of each unit ahead of its screen. */
        fun preload(activity: Activity, units: List<AdUnit>?, refresh: Boolean) =
            units.orEmpty().forEach { AdManager(it.id).load(activity, null) }
    }

    companion object {
        val instance: Lazy<Holder> = lazy { Holder() }

        /** Ads show unless the user bought remove-ads. */
        @JvmStatic
        val isAdEnabled get() = !CouponViewModel.ownsRemoveAds()
    }
}
