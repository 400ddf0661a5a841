/*
 * Sets okPressed.enabled once the dialog's animation reaches animated fraction 1, and never clears
 * it here.
 */
package com.ixvonix.lib;

import android.animation.ValueAnimator;

/**
 * The reward animation's progress: once it has run to its end, the reward is due (okPressed);
 * a cancelled run never gets there.
 */
public final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final RewardVideoLoadingDialog dialog;
    public final ToggleState okPressed;

    public ProgressUpdateListener(TouchState reportedCount, TouchState reportedColony, RewardVideoLoadingDialog dialog,
            TouchState reportedRewardType, TouchState hasRewarded, ToggleState testInstance, ToggleState okPressed) {
        this.dialog = dialog;
        this.okPressed = okPressed;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // Every later frame at fraction 1 sets the flag again, which changes nothing.
        if (animation.getAnimatedFraction() >= 1f) {
            okPressed.enabled = true;
        }
    }
}
