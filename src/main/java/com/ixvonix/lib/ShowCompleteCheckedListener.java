/*
 * Writes the switch state under prefShowCompleteInLibrary on every change, with the activity as
 * the context for PrefUtils. Code that reads the key sees the new value the next time it reads.
 */
package com.ixvonix.lib;

import android.widget.CompoundButton;

import com.norsalix.art.activity.SettingsActivity;

/** Settings: stores the switch that shows completed pictures in the library. */
public final class ShowCompleteCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsActivity activity;
    public final int action;

    public ShowCompleteCheckedListener(SettingsActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        PrefUtils.putBoolean(activity, "prefShowCompleteInLibrary", isChecked);
    }
}
