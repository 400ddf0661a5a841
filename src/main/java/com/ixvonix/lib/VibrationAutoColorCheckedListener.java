/*
 * Saves a settings switch's new state to preferences on every change; action picks the key.
 */
package com.ixvonix.lib;

import android.widget.CompoundButton;

import com.norsalix.art.activity.SettingsActivity;

/** Settings: 0 stores the vibration switch, 1 the auto colour change switch. */
public final class VibrationAutoColorCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsActivity activity;
    public final int action;

    public VibrationAutoColorCheckedListener(SettingsActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Any action other than 0 writes prefAutoChangeColor, so action 1 and action 5 alike store
        // the auto colour change switch.
        PrefUtils.putBoolean(activity, action == 0 ? "prefFinishedVibration" : "prefAutoChangeColor", isChecked);
    }
}
