/*
 * Starts sign-in from the My Works fragment.
 */
package com.ixvonix.lib;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

/** My Works: the log-in button starts the sign-in; its result comes back to the fragment as 9002. */
public final class LogInClickListener implements View.OnClickListener {
    public final int action;
    public final MyWorksFragment fragment;
    public final FragmentActivity activity;

    public LogInClickListener(int action, MyWorksFragment fragment, FragmentActivity activity) {
        this.action = action;
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Starting through the fragment is what routes the result to it. Starting from the
        // activity would deliver 9002 to the activity alone.
        fragment.startActivityForResult(AccountHelper.signInIntent(activity), 9002);
    }
}
