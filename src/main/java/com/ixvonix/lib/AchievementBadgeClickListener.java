/*
 * On a tap, opens the achievements screen from the My Works fragment and logs an analytics event
 * for it.
 */
package com.ixvonix.lib;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.norsalix.art.activity.AchievementActivity;

/** My Works: the achievements strip opens the achievements. */
public final class AchievementBadgeClickListener implements View.OnClickListener {
    public final int action;
    public final MyWorksFragment fragment;
    public final FragmentActivity activity;

    public AchievementBadgeClickListener(int action, MyWorksFragment fragment, FragmentActivity activity) {
        this.action = action;
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The fragment starts the screen; the activity serves only as the intent's context.
        fragment.startActivity(new Intent(activity, AchievementActivity.class));
        // ActionClickListener's action 0 logs the same event name.
        Analytics.logEvent("MyWorks_Honor_onClick");
    }
}
