/*
 * Starts the painting task list from the My Works screen. The activity is launched through the
 * fragment, with the activity as the intent's context, and every tap does the same whatever action
 * holds.
 */
package com.ixvonix.lib;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.norsalix.art.activity.PaintingTaskListActivity;

/** My Works: the "new" button opens the task list to start a new picture. */
public final class NewClickListener implements View.OnClickListener {
    public final int action;
    public final MyWorksFragment fragment;
    public final FragmentActivity activity;

    public NewClickListener(int action, MyWorksFragment fragment, FragmentActivity activity) {
        this.action = action;
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        fragment.startActivity(new Intent(activity, PaintingTaskListActivity.class));
    }
}
