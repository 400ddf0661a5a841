/*
 * The click handler of the yearly plan button. It always picks the discounted yearly plan, with or
 * without the store test, and then logs store_subscribe_onClick with button set to Year.
 */
package com.ixvonix.lib;

import android.view.View;

import com.norsalix.art.activity.HalloweenPromotionStoreActivity;

/** Selects the store's discounted yearly plan. */
public final class YearPlanClickListener implements View.OnClickListener {
    public final int buttonId;
    public final HalloweenPromotionStoreActivity activity;

    public YearPlanClickListener(HalloweenPromotionStoreActivity activity, int buttonId) {
        this.buttonId = buttonId;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.updatePlanUi(SubscriptionPlan.YEARLY_DISCOUNT);
        Analytics.tracker.logEvent(BundleFactory.bundleOf("button", "Year"), "store_subscribe_onClick");
    }
}
