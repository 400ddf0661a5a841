/*
 * The callback of the unlock interstitial; all its work happens when the ad closes, and both
 * activity references are used.
 */
package com.ixvonix.lib

import com.norsalix.art.activity.ThemeDetailActivity
import com.norsalix.art.model.PaintingTaskBrief

/** The interstitial that unlocks a task: once it closes, the ad counts as shown and the task opens. */
class UnlockAdListener(
    private val activity: ThemeDetailActivity,
    private val task: PaintingTaskBrief,
    private val host: ThemeDetailActivity,
) : AdManager.AdListener() {
    /**
     * The loading indicator is hidden and the next unlock ad is requested before painting opens;
     * onAdShown resets the placement's count, so its interval starts again.
     */
    override fun onAdClosed() {
        activity.showLoadingAd(false)
        FragmentUtils.loadAd(host, "unlock")
        activity.saveEnterAdShown(task.id, false)
        UnlockAdPolicy.onAdShown(activity.getUnlockAdPlacement(task))
        activity.openPainting(task, true)
    }
}
