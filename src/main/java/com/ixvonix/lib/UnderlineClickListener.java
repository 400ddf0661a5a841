/*
 * A click handler that sends every tap to openTermsOfService of the promotion store activity.
 * Neither the clicked view nor linkId changes what happens, and the activity is held for as long
 * as the listener stays set on a view.
 */
package com.ixvonix.lib;

import android.view.View;

import com.norsalix.art.activity.HalloweenPromotionStoreActivity;

/** Opens the terms of service from the store's underlined link. */
public final class UnderlineClickListener implements View.OnClickListener {
    public final int linkId;
    public final HalloweenPromotionStoreActivity activity;

    public UnderlineClickListener(HalloweenPromotionStoreActivity activity, int linkId) {
        this.linkId = linkId;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.openTermsOfService();
    }
}
