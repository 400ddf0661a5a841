/*
 * Reacts to preference changes by refreshing the matching part of the settings screen. Keys not
 * listed here are ignored.
 */
package com.ixvonix.lib;

import android.content.SharedPreferences;

import com.coloring.book.coloring.game.paint.by.number.color.page.R;
import com.norsalix.art.activity.SettingsActivity;

/** Shows a changed skin, highlight-area pattern or paint effect on the settings screen. */
public final class SettingsPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final SettingsActivity activity;

    public SettingsPreferenceListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // When the activity has no skin thumb, a skin change updates nothing.
        if ("prefSkin".equals(key) && activity.getSkinThumb() != null) {
            // Skin value 1 picks the Halloween thumb. Any other value, including a missing key
            // read as 0, picks the default.
            activity.getSkinThumb().setImageResource(prefs.getInt(key, 0) == 1
                    ? R.drawable.img_settings_skin_halloween : R.drawable.img_settings_skin_default);
        } else if ("prefHighlightAreaPattern".equals(key)) {
            // For this key and the next, redrawing is left entirely to the activity.
            activity.setupHighlightAreas();
        } else if ("prefAnimEffectThumbnail".equals(key)) {
            activity.setupEffectSetting();
        }
    }
}
