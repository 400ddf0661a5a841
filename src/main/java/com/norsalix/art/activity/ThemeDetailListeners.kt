/*
 * Small listener and target objects for ThemeDetailActivity's unlock and banner flows. Each one
 * holds the activity and passes every callback straight to one of its methods or to a shared
 * store. None of them keeps any state beyond what it was built with.
 */
package com.norsalix.art.activity

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.ixvonix.lib.AdManager
import com.ixvonix.lib.DiamondConfirmDialog
import com.ixvonix.lib.DiamondStore
import com.ixvonix.lib.DiamondUnlockListener
import com.ixvonix.lib.RewardVideoLoadingDialog
import com.norsalix.art.model.PaintingTaskBrief

/** The "continue" ad before a free task: the task opens once it closes. */
internal class ContinueAdListener(private val activity: ThemeDetailActivity, private val task: PaintingTaskBrief) :
    AdManager.AdListener() {
    /**
     * The true flag is passed as in the reward path, so a closed continue ad and an earned reward
     * open the task the same way.
     */
    override fun onAdClosed() = activity.openPainting(task, true)
}

/** The reward video dialog before a task opens: watching the ad or paying diamonds unlocks it. */
internal class UnlockAdDialogListener(
    private val activity: ThemeDetailActivity,
    private val task: PaintingTaskBrief,
    fragmentManager: FragmentManager,
) : RewardVideoLoadingDialog.RewardLoadingListener {
    /**
     * The activity's loading indicator follows the dialog. Closing the dialog also turns it off.
     */
    override fun setLoading(loading: Boolean) = activity.showLoadingAd(loading)

    override fun canUnlock(ignoreIncompleRewardVideo: Boolean) = activity.canShowUnlockAd()

    override fun onUnlockAll(newlyEarned: Boolean) =
        activity.startActivity(ChristmasPromotionActivity.createIntent(activity, false, null, null, "unlock_all"))

    override fun onDialogClose() = activity.showLoadingAd(false)

    override fun onUseDiamond() =
        DiamondConfirmDialog.ask(activity, DiamondStore.count, DiamondUnlockListener(activity, DiamondStore.count, task))

    /**
     * Watching the ad only starts the unlock. The task opens later, in onRewardEarned.
     */
    override fun onWatchAd() = activity.unlockTask(task)

    override fun onRewardEarned() = activity.openPainting(task, true)

    /**
     * Purchased ad removal is taken to mean that ads are turned off in AdManager.
     */
    override val isRemoveAdPurchased: Boolean get() = !AdManager.isAdEnabled
}

/** Puts the loaded banner on the theme's header. */
internal class BannerImageTarget(private val activity: ThemeDetailActivity) : CustomTarget<Bitmap>() {
    /**
     * The banner is set as soon as it loads. A cleared load leaves the last bitmap in place.
     */
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) = activity.bannerImage.setImageBitmap(resource)

    override fun onLoadCleared(placeholder: Drawable?) {}
}

/** Kept by the theme screen for unlock flows; it holds no state of its own. */
internal class UnlockFlowHelper
