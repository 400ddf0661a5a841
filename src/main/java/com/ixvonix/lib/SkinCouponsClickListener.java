/*
 * A settings click either shows a single-choice dialog for the skin, stored as an int preference,
 * or opens the promotion store. choose can serve any int-valued setting that has a list of labels.
 */
package com.ixvonix.lib;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.coloring.book.coloring.game.paint.by.number.color.page.R;
import com.norsalix.art.activity.ChristmasPromotionActivity;
import com.norsalix.art.activity.SettingsActivity;

/** Settings: 1 chooses the skin, 0 opens the store to use the remaining coupons. */
public final class SkinCouponsClickListener implements View.OnClickListener {
    public final SettingsActivity activity;
    public final int action;

    public SkinCouponsClickListener(SettingsActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        // Only code 1 picks a skin; every other code opens the store.
        if (action == 1) {
            // The labels come from the array resource. Picking its first or second item stores 0
            // or 1.
            choose(activity, R.string.settings_skin, R.array.settings_skins, new int[]{0, 1}, "prefSkin", 0);
        } else {
            activity.startActivity(ChristmasPromotionActivity.Companion.createIntent(activity, false, null, null, "settings"));
        }
    }

    /** Lets the user pick one of the items; the value at the picked item's place is stored under the key. */
    static void choose(Activity activity, int title, int items, int[] values, String key, int defaultValue) {
        int current = PrefUtils.getInt(activity, defaultValue, key);
        int checked = 0;
        // The last index whose value equals the stored one is checked, and the first item is
        // checked when none matches. With current 1 and values {0, 1}, checked ends at 1.
        for (int i = 0; i < values.length; i++) {
            if (values[i] == current) checked = i;
        }
        new AlertDialog.Builder(activity).setTitle(title).setSingleChoiceItems(items, checked, (dialog, which) -> {
            // which is the picked row. values needs at least as many entries as the array has
            // labels, or this throws.
            PrefUtils.putInt(activity, values[which], key);
            // The dialog closes on the first pick; it has no confirm or cancel buttons.
            dialog.dismiss();
        }).show();
    }
}
