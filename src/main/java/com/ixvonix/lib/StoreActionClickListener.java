/*
 * Sends a store click to one of two activity actions, chosen by the code given at construction.
 */
package com.ixvonix.lib;

import android.view.View;

import com.norsalix.art.activity.HalloweenPromotionStoreActivity;

/** actionId 1 buys the selected plan; 0 opens the privacy policy. */
public final class StoreActionClickListener implements View.OnClickListener {
    public final int actionId;
    public final HalloweenPromotionStoreActivity activity;

    public StoreActionClickListener(HalloweenPromotionStoreActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (actionId) {
            case 1:
                SubscriptionPlan plan = activity.getCurrentPlan();
                // With no plan selected, a buy click does nothing.
                if (plan != null) {
                    activity.purchasePlan(plan);
                }
                return;
            // Every code other than 1, not only 0, opens the privacy policy.
            default:
                activity.openPrivacyPolicy();
        }
    }
}
