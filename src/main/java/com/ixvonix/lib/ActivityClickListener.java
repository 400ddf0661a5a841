package com.ixvonix.lib;

import android.view.View;

import com.norsalix.art.activity.HintsStoreActivity;

/** Closes the hints store. */
public final class ActivityClickListener implements View.OnClickListener {
    public final int buttonId;
    public final HintsStoreActivity activity;

    public ActivityClickListener(HintsStoreActivity activity, int buttonId) {
        this.buttonId = buttonId;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onStoreClose();
        activity.finish();
    }
}
