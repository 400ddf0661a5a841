/*
 * onNotifyEnd hides whatever view it is passed. GONE removes the view from the layout, so no blank
 * space is left behind.
 */
package com.ixvonix.lib;

import android.view.View;

import com.norsalix.art.activity.HintsStoreActivity;

/** Hides the "+N hints" notice of the hints store when it has played. */
public final class RewardNotifyCallback {
    public final int kind;
    public final HintsStoreActivity activity;

    public RewardNotifyCallback(HintsStoreActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    public final void onNotifyEnd(View view) {
        view.setVisibility(View.GONE);
    }
}
