/*
 * Routes taps from unrelated screens through one listener: the action number picks the branch, and
 * owner is cast to the type that branch expects.
 */
package com.ixvonix.lib;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.norsalix.art.activity.AchievementActivity;

/**
 * A tap on one of the owner's views; the action tells which: 10 closes the owner screen, 5 clears
 * the search history (owner: the search page's recent title row); on My Works 0 opens the
 * achievements and 1 goes to the upload page.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final Object owner;
    public final int action;

    public ActionClickListener(Object owner, int action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        // The casts are unchecked, so an owner that does not match its action throws
        // ClassCastException; an action other than 0, 1, 5 or 10 does nothing.
        if (action == 10) {
            ((Activity) owner).finish();
        } else if (action == 5) {
            ((SearchResultAdapter.RecentTitleViewHolder) owner).getListener().onClearHistory();
        } else if (action == 0) {
            MyWorksFragment fragment = (MyWorksFragment) owner;
            // The intent's context comes from requireContext, which throws if the fragment is not
            // attached.
            fragment.startActivity(new Intent(fragment.requireContext(), AchievementActivity.class));
            Analytics.logEvent("MyWorks_Honor_onClick");
        } else if (action == 1) {
            ((MyWorksFragment) owner).getPager().setCurrentItem(3);
        }
    }
}
