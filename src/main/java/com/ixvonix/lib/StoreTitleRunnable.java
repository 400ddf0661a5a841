/*
 * Copies the title's current text into the shadow view so both show the same words. It is skipped
 * when there is no shadow view. The title view is read without a check, so it must exist when this
 * runs.
 */
package com.ixvonix.lib;

import android.widget.TextView;

import com.norsalix.art.activity.HalloweenPromotionStoreActivity;

/** Copies the store's title into its shadow once the title is laid out. */
public final class StoreTitleRunnable implements Runnable {
    public final int kind;
    public final HalloweenPromotionStoreActivity activity;

    public StoreTitleRunnable(HalloweenPromotionStoreActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        TextView shadow = activity.getTvTopTitleShadow();
        if (shadow != null) {
            shadow.setText(activity.getTvTopTitle().getText());
        }
    }
}
