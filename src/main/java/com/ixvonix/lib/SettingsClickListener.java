/*
 * Starts SettingsActivity on every click, whatever code the listener was made with, so the
 * settings button and the account picture behave alike.
 */
package com.ixvonix.lib;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.norsalix.art.activity.SettingsActivity;

/** My Works: the settings button (1) and the account picture (0) open the settings. */
public final class SettingsClickListener implements View.OnClickListener {
    public final FragmentActivity activity;
    public final int action;

    public SettingsClickListener(FragmentActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(activity, SettingsActivity.class));
    }
}
