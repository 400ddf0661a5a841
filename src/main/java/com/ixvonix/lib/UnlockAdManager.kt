/*
 * Shows rewarded videos and unlock dialogs for the newer ad path. showRewardVideo wraps the
 * caller's RewardVideoListener in an AdManager.AdListener that passes every event on.
 * RewardDialogHelper links an UnlockCardDialog and its callback both ways before showing the
 * dialog.
 */
package com.ixvonix.lib

/** The new ad system's unlocking: a placement's rewarded video (over AdHelper's ads) or its reward dialog first. */
object UnlockAdManager {
    val dialogHelper = RewardDialogHelper()

    @JvmStatic
    fun isAdReady(placement: String) = AdHelper.ad(placement).isLoaded()

    /** Plays the placement's video; the listener hears how it went. With reload, the next video is loaded after it. */
    @JvmStatic
    fun showRewardVideo(listener: RewardVideoListener, placement: String, reload: Boolean) {
        AdHelper.show(listener.activity, placement, object : AdManager.AdListener() {
            override fun onAdFailedToLoad(error: String?) = listener.onAdFailedToLoad(error)
            override fun onAdShown() = listener.onAdShown()
            override fun onRewarded(amount: Int, type: String?) = listener.onRewarded(amount, type)
            override fun onAdClosed() {
                // Loading of the next ad starts before the caller's onAdClosed runs.
                if (reload) AdHelper.ad(placement).load(listener.activity, null)
                listener.onAdClosed()
            }
        })
    }

    class RewardDialogHelper {
        /** Shows the unlock dialog over the callback's fragment; the callback watches the ad from it. */
        fun showRewardDialog(callback: RewardDialogCallback, placement: String, @Suppress("UNUSED_PARAMETER") withDiamonds: Boolean) {
            // The dialog is always created with "unlock_pics"; the placement serves only as the
            // fragment tag.
            val dialog = UnlockCardDialog.newInstance("unlock_pics")
            dialog.listener = callback
            // Both links are set before show, so from the moment the dialog is visible it can
            // reach the callback and the callback can reach it.
            callback.dialog = dialog
            // Shown through the child fragment manager, so the dialog belongs to the callback's
            // fragment and goes away with it.
            dialog.show(callback.fragment.childFragmentManager, placement)
        }
    }
}
