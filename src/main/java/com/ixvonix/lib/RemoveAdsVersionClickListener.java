/*
 * One listener class serves two settings rows, told apart by the action code it is built with.
 */
package com.ixvonix.lib;

import android.content.Intent;
import android.view.View;

import com.norsalix.art.activity.ChristmasPromotionActivity;
import com.norsalix.art.activity.SettingsActivity;

/** Settings: 0 opens the store to remove the ads, 1 (the version) opens the developer panel. */
public final class RemoveAdsVersionClickListener implements View.OnClickListener {
    public final SettingsActivity activity;
    public final int action;

    public RemoveAdsVersionClickListener(SettingsActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        // Any code other than 0 takes the else branch, so codes above 1 also open the developer
        // screen.
        if (action == 0) {
            // The promotion screen is opened from the settings activity, with "settings" as its
            // last argument.
            activity.startActivity(ChristmasPromotionActivity.Companion.createIntent(activity, false, null, null, "settings"));
        } else {
            activity.startActivity(new Intent(activity, com.norsalix.art.activity.DeveloperActivity.class));
        }
    }
}
