/*
 * Handles taps on three settings rows with one class, choosing the row's behaviour from the action
 * code fixed at construction.
 */
package com.ixvonix.lib;

import android.view.View;

import com.norsalix.art.activity.SettingsActivity;

/** Settings: 2 turns the paint effect on or off, 1 opens the privacy policy, 0 the widget entry. */
public final class EffectPolicyWidgetClickListener implements View.OnClickListener {
    public final SettingsActivity activity;
    public final int action;

    public EffectPolicyWidgetClickListener(SettingsActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 2:
                // When the user has never set the toggle, RemoteFlags' paint effect value is the
                // default, so the first tap stores the opposite of that value.
                boolean on = PrefUtils.getBoolean(activity, "prefAnimEffectThumbnail", RemoteFlags.INSTANCE.getPaintAnimEffect());
                PrefUtils.putBoolean(activity, "prefAnimEffectThumbnail", !on);
                break;
            case 1:
                activity.openPrivacyPolicy();
                break;
            // Every code other than 1 or 2, including 0, ends up here.
            default:
                // The widget's "new" mark goes once the user has been here.
                PrefUtils.putBoolean(activity, "prefIsOpenWidgetPage", true);
                if (activity.getWidgetTips() != null) activity.getWidgetTips().setVisibility(View.GONE);
        }
    }
}
