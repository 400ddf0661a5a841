package com.ixvonix.lib

import android.app.Activity
import standin.AdNetwork

/** A rewarded ad of one placement: load it, then show it; the listener hears how it went. */
open class AdManager(private val placement: String) {

    /** Whether the screen that owns it is in front; the screen sets it on resume and pause. */
    var isForeground = false

    /** Once its screen is gone, no listener hears from it. */
    private var destroyed = false

    abstract class AdListener {
        open fun onAdLoaded(ad: Any?) {}
        open fun onAdFailedToLoad(error: String?) {}
        open fun onAdShown() {}
        open fun onRewarded(amount: Int, type: String?) {}
        open fun onAdClosed() {}
    }

    fun load(activity: Activity, listener: AdListener?) {
        AdNetwork.load(placement) { if (!destroyed) listener?.onAdLoaded(placement) }
    }

    fun isLoaded() = AdNetwork.isLoaded(placement)

    fun show(activity: Activity, listener: AdListener?) {
        val shown = AdNetwork.show(activity, placement, object : AdNetwork.Listener {
            override fun onShown() { if (!destroyed) listener?.onAdShown() }
            override fun onRewarded(amount: Int) { if (!destroyed) listener?.onRewarded(amount, placement) }
            override fun onClosed() { if (!destroyed) listener?.onAdClosed() }
        })
        if (!shown) listener?.onAdFailedToLoad("no ad loaded for $placement")
    }

    fun destroy() {
        destroyed = true
    }
}
