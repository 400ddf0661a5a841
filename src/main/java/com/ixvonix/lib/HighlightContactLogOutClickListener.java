/*
 * One listener class serves three settings rows. The action given to the constructor picks the
 * row's behaviour in onClick.
 */
package com.ixvonix.lib;

import android.content.Intent;
import android.view.View;

import com.coloring.book.coloring.game.paint.by.number.color.page.R;
import com.norsalix.art.activity.FeedbackActivity;
import com.norsalix.art.activity.SettingsActivity;

/** Settings: 2 chooses the highlight-area pattern, 1 opens the feedback screen, 0 logs out. */
public final class HighlightContactLogOutClickListener implements View.OnClickListener {
    public final SettingsActivity activity;
    public final int action;

    public HighlightContactLogOutClickListener(SettingsActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        // The action is fixed at construction, so each row gets its own instance.
        switch (action) {
            case 2:
                SkinCouponsClickListener.choose(activity, R.string.settings_highlight_areas,
                        R.array.settings_highlight_patterns, new int[]{1, 3, 4}, "prefHighlightAreaPattern", 3);
                break;
            case 1:
                activity.startActivity(new Intent(activity, FeedbackActivity.class));
                break;
            // Any action other than 1 or 2 logs out, not only 0.
            default:
                LoginHelper.logOut(activity);
                // The label is hidden as soon as logOut returns, with no check of its outcome.
                activity.getLogOutLabel().setVisibility(View.GONE);
        }
    }
}
