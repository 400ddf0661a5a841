/*
 * The click handler of the weekly plan button. It updates the store's plan UI, choosing the
 * discounted weekly plan while the store test is on, and then logs store_subscribe_onClick with
 * button set to Week.
 */
package com.ixvonix.lib;

import android.view.View;

import com.norsalix.art.activity.HalloweenPromotionStoreActivity;

/** Selects the weekly plan of the store (the discounted one in the store test). */
public final class WeekPlanClickListener implements View.OnClickListener {
    public final int buttonId;
    public final HalloweenPromotionStoreActivity activity;

    public WeekPlanClickListener(HalloweenPromotionStoreActivity activity, int buttonId) {
        this.buttonId = buttonId;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.updatePlanUi(BaseActivity.Companion.isStoreTest() ? SubscriptionPlan.WEEKLY_DISCOUNT : SubscriptionPlan.WEEKLY);
        // The same event is logged for both weekly plans, so it cannot tell them apart.
        Analytics.tracker.logEvent(BundleFactory.bundleOf("button", "Week"), "store_subscribe_onClick");
    }
}
