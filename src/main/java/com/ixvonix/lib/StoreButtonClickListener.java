/*
 * Handles clicks for two buttons on the promotion store screen, chosen by buttonId. Id 0 tells the
 * activity the store is closing and then finishes it. Any other id switches the plan UI to the
 * discounted monthly plan and logs a subscribe click tagged "Month".
 */
package com.ixvonix.lib;

import android.view.View;

import com.norsalix.art.activity.HalloweenPromotionStoreActivity;

public final class StoreButtonClickListener implements View.OnClickListener {
    /**
     * Only 0 means close; every other value acts as the monthly-plan button.
     */
    public final int buttonId;
    public final HalloweenPromotionStoreActivity activity;

    public StoreButtonClickListener(HalloweenPromotionStoreActivity activity, int buttonId) {
        this.buttonId = buttonId;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.buttonId) {
            case 0:
                HalloweenPromotionStoreActivity halloweenPromotionStoreActivity = this.activity;
                NullChecks.checkParameter(halloweenPromotionStoreActivity, "this$0");
                // Called before finish(), so the close handling runs before the activity starts
                // finishing.
                halloweenPromotionStoreActivity.onStoreClose();
                halloweenPromotionStoreActivity.finish();
                return;
            default:
                HalloweenPromotionStoreActivity halloweenPromotionStoreActivity2 = this.activity;
                NullChecks.checkParameter(halloweenPromotionStoreActivity2, "this$0");
                halloweenPromotionStoreActivity2.updatePlanUi(SubscriptionPlan.MONTHLY_DISCOUNT);
                // The bundle comes first and the event name second.
                Analytics.tracker.logEvent(BundleFactory.bundleOf("button", "Month"), "store_subscribe_onClick");
                return;
        }
    }
}
