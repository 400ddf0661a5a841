/*
 * Click handler that moves My Works' pager to its collection page.
 */
package com.ixvonix.lib;

import android.view.View;

/** My Works: the collection tab goes to the collection page. */
public final class CollectionTabClickListener implements View.OnClickListener {
    public final MyWorksFragment fragment;
    public final int action;

    public CollectionTabClickListener(MyWorksFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        // Pager pages count from zero, so index 2 is the third page.
        fragment.getPager().setCurrentItem(2);
    }
}
