/*
 * Writes the switch state to the "prefShowDoubleHints" preference on every change, using the
 * activity as the context. The same value is written whatever action the listener was built with.
 */
package com.ixvonix.lib;

import android.widget.CompoundButton;

import com.norsalix.art.activity.SettingsActivity;

/** Settings: stores the double hints switch. */
public final class DoubleHintsCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsActivity activity;
    public final int action;

    public DoubleHintsCheckedListener(SettingsActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        PrefUtils.putBoolean(activity, "prefShowDoubleHints", isChecked);
    }
}
