/*
 * Click handler for the yearly button of the Halloween store.
 */
package com.ixvonix.lib;

import android.view.View;

import com.norsalix.art.activity.HalloweenPromotionStoreActivity;

/** Selects the Halloween yearly plan of the store. */
public final class HalloweenYearPlanClickListener implements View.OnClickListener {
    public final int buttonId;
    public final HalloweenPromotionStoreActivity activity;

    public HalloweenYearPlanClickListener(HalloweenPromotionStoreActivity activity, int buttonId) {
        this.buttonId = buttonId;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The UI switches to the plan before the click is logged under store_subscribe_onClick
        // with the button value Year; nothing is bought here.
        activity.updatePlanUi(SubscriptionPlan.YEARLY_DISCOUNT_3999);
        Analytics.tracker.logEvent(BundleFactory.bundleOf("button", "Year"), "store_subscribe_onClick");
    }
}
