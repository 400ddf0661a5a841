/*
 * A CountDownTimer that checks every interval milliseconds, for up to timeout milliseconds,
 * whether the "unlock" placement is ready, and hands the ad to UnlockAdListener when it is.
 */
package com.ixvonix.lib

import android.content.Context
import android.os.CountDownTimer
import android.widget.Toast
import com.coloring.book.coloring.game.paint.by.number.color.page.R
import com.norsalix.art.activity.ThemeDetailActivity

/** Waits for the mediation's unlock ad, checking each tick; shows it once ready, or says it failed. */
class UnlockAdTimer(
    private val activity: ThemeDetailActivity,
    private val listener: UnlockAdListener,
    private val context: Context,
    timeout: Long,
    interval: Long,
) : CountDownTimer(timeout, interval) {
    override fun onTick(millisUntilFinished: Long) {
        if (AdPlacementManager.isReady("unlock")) {
            // Cancelling stops both the further ticks and onFinish, so the ad is shown only once.
            cancel()
            activity.showLoadingAd(false)
            AdPlacementManager.show(listener, "unlock", false)
        }
    }

    override fun onFinish() {
        activity.showLoadingAd(false)
        // A last check at the timeout. With a timeout of 5000 and an interval of 500 there are
        // about ten earlier checks, then this one; a toast reports the failure.
        if (AdPlacementManager.isReady("unlock")) AdPlacementManager.show(listener, "unlock", false)
        else ToastHelper.makeText(context, R.string.toast_message_unlock_fail, Toast.LENGTH_SHORT).show()
    }
}
