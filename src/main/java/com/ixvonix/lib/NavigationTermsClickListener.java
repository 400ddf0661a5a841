/*
 * One listener class serves two taps on the settings screen: action 0 finishes the activity, and
 * every other action value, not only 1, opens the terms of service.
 */
package com.ixvonix.lib;

import android.view.View;

import com.norsalix.art.activity.SettingsActivity;

/** Settings: 0 the toolbar's back arrow, 1 opens the terms of service. */
public final class NavigationTermsClickListener implements View.OnClickListener {
    public final SettingsActivity activity;
    public final int action;

    public NavigationTermsClickListener(SettingsActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        if (action == 0) {
            activity.finish();
        } else {
            activity.openTermsOfService();
        }
    }
}
