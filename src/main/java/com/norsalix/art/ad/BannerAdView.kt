/*
 * Keeps a banner hidden until AdManager reports a loaded ad. As a lifecycle observer it starts one
 * load on the owner's ON_CREATE, handing the owner over as the Activity (any other owner fails the
 * cast), and onAdLoaded then makes the view visible.
 */
package com.norsalix.art.ad

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.ixvonix.lib.AdManager

/** A banner ad: loads when its screen is created and shows once the ad network has it. */
class BannerAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), LifecycleEventObserver {

    private val ad = AdManager("banner")

    init {
        // GONE takes no layout space while nothing has loaded.
        visibility = GONE
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_CREATE) {
            ad.load(source as Activity, object : AdManager.AdListener() {
                override fun onAdLoaded(ad: Any?) {
                    visibility = VISIBLE
                }
            })
        }
    }
}
