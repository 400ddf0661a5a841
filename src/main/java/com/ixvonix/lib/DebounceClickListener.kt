/*
 * Times clicks with elapsedRealtime, which changes to the wall clock do not move.
 */
package com.ixvonix.lib

import android.os.SystemClock
import android.view.View

/** Runs onClick for a click, but not for another click within INTERVAL ms of the last one run. */
class DebounceClickListener(private val onClick: (View) -> Unit) : View.OnClickListener {
    private var lastClickAt = 0L

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        // Zero means nothing has run yet. After a run at 1000, a click at 1400 is dropped and one
        // at 1500 runs, because dropped clicks keep the time.
        if (lastClickAt != 0L && now - lastClickAt < INTERVAL) return
        lastClickAt = now
        onClick.invoke(v)
    }

    companion object {
        const val INTERVAL = 500L
    }
}
