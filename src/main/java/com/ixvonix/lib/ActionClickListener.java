package com.ixvonix.lib;

import android.app.Activity;
import android.view.View;

/**
 * A tap on one of the owner's views; the action tells which: 10 closes the owner screen, 5 clears
 * the search history (owner: the search page's recent title row).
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
        if (action == 10) {
            ((Activity) owner).finish();
        } else if (action == 5) {
            ((SearchResultAdapter.RecentTitleViewHolder) owner).getListener().onClearHistory();
        }
    }
}
