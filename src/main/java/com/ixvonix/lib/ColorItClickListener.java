/*
 * One click handler for two screens, chosen by the action code.
 */
package com.ixvonix.lib;

import android.app.Activity;
import android.view.View;

import com.norsalix.art.activity.SettingsActivity;

/** 4: closes the screen; otherwise (settings) clears the cache. */
public final class ColorItClickListener implements View.OnClickListener {
    public final Activity activity;
    public final int action;

    public ColorItClickListener(Activity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        // Any action other than 4 casts to SettingsActivity, so it needs one; another activity
        // throws ClassCastException.
        if (action == 4) {
            activity.finish();
        } else {
            ((SettingsActivity) activity).clearCache();
        }
    }
}
