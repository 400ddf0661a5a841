package com.ixvonix.lib;

import android.view.View;

import com.norsalix.art.activity.SettingsActivity;

/** Settings: clears the cache. */
public final class ColorItClickListener implements View.OnClickListener {
    public final SettingsActivity activity;
    public final int action;

    public ColorItClickListener(SettingsActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        activity.clearCache();
    }
}
