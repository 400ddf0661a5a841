/*
 * Handles two settings buttons by action: 0 finishes the activity, and any other value opens the
 * app's store listing by its package name.
 */
package com.ixvonix.lib;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.norsalix.art.activity.SettingsActivity;

/** Settings: 0 goes back, 1 rates the app in the Play Store (its web page without the store app). */
public final class BackRateClickListener implements View.OnClickListener {
    public final SettingsActivity activity;
    public final int action;

    public BackRateClickListener(SettingsActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        if (action == 0) {
            activity.finish();
            return;
        }
        String id = activity.getPackageName();
        try {
            // The store-app link is tried first; only ActivityNotFoundException leads to the web
            // link.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
        }
    }
}
