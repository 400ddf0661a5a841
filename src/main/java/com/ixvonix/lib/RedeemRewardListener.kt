/*
 * When the video dialog reports a reward, refreshes the fragment's star view, hint and buttons.
 */
package com.ixvonix.lib

internal class RedeemRewardListener(private val fragment: ConstellationsFragment) : ConstellationsVideoDialog.RewardListener {
    override fun onReward() {
        fragment.constellationsStarView.refresh()
        fragment.updateGetMoreStarsAnimation()
        fragment.updateButtons()
    }
}
