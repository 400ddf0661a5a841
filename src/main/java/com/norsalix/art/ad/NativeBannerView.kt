/*
 * Loads a native ad through AdManager and reveals it once loaded: attaching to a window starts a
 * load when autoLoad is set, and onAdLoaded hides loadingView, if there is one, and shows this
 * view.
 */
package com.norsalix.art.ad

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.ixvonix.lib.AdManager

/** A native ad in a list: shows once the ad network has one; loads by itself when attached unless autoLoad is off. */
class NativeBannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    var autoLoad = true
    val adContainer: ViewGroup? get() = this
    var loadingView: View? = null
    var nativeAd: AdManager? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (autoLoad) loadAd(context)
    }

    fun loadAd(context: Context) {
        // Each call makes a new AdManager and keeps it in nativeAd, replacing any earlier one;
        // with autoLoad on, every attach loads again.
        val ad = AdManager("native_banner").also { nativeAd = it }
        ad.load(null, object : AdManager.AdListener() {
            override fun onAdLoaded(ad: Any?) {
                loadingView?.visibility = GONE
                visibility = VISIBLE
            }
        })
    }
}
