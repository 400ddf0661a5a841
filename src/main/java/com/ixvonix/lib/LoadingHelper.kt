/*
 * Adds one ProgressBar to an activity's content on first use, then only toggles its visibility.
 */
package com.ixvonix.lib

import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar

/** A spinner over an activity's content while a purchase or an ad is on its way. */
class LoadingHelper {
    private var spinner: ProgressBar? = null

    fun attach(activity: Activity) {
        // Once a spinner is attached, later calls, even with another activity, reuse the first
        // one.
        if (spinner != null) return
        spinner = ProgressBar(activity).also {
            val content = activity.findViewById<ViewGroup>(android.R.id.content)
            content.addView(it, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }
    }

    fun show(activity: Activity) {
        attach(activity)
        spinner?.visibility = android.view.View.VISIBLE
    }

    fun dismiss() {
        // Hides the spinner without removing it, so the next show only makes it visible again.
        spinner?.visibility = android.view.View.GONE
    }
}
