/*
 * Saves the music switch whenever it changes; MusicSettings reads the same key.
 */
package com.ixvonix.lib;

import android.widget.CompoundButton;

import com.norsalix.art.activity.SettingsActivity;

/** Settings: stores the music switch. */
public final class MusicCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsActivity activity;

    public MusicCheckedListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Written on every toggle, including a checked state that code sets while this listener is
        // attached.
        PrefUtils.putBoolean(activity, "prefPlayMusic", isChecked);
    }
}
