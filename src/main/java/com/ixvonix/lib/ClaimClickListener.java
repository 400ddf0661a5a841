/*
 * Click handler for the store card's claim button.
 */
package com.ixvonix.lib;

import android.view.View;

import com.norsalix.art.activity.HalloweenPromotionStoreActivity;

/** Buys the remove-ads offer shown on the store's card. */
public final class ClaimClickListener implements View.OnClickListener {
    public final int cardId;
    public final HalloweenPromotionStoreActivity activity;

    public ClaimClickListener(HalloweenPromotionStoreActivity activity, int cardId) {
        this.cardId = cardId;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The purchase is always the remove-ads plan's current product, whichever card id the
        // listener holds.
        activity.purchasePlan(SubscriptionPlan.REMOVE_AD_BUTTON);
    }
}
