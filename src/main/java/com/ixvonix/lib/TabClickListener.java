/*
 * One listener per tab holds that tab's page index, and a click sets the fragment's pager to it,
 * so the index must match one of the pager's pages.
 */
package com.ixvonix.lib;

import android.view.View;

/** My Works: a tab goes to its page. */
public final class TabClickListener implements View.OnClickListener {
    public final MyWorksFragment fragment;
    public final int page;

    public TabClickListener(MyWorksFragment fragment, int page) {
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        fragment.getPager().setCurrentItem(page);
    }
}
