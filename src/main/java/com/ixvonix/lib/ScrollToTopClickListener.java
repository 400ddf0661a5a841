/*
 * Passes every click on to the fragment's scrollToTop. The listener holds no state besides the
 * fragment and its code.
 */
package com.ixvonix.lib;

import android.view.View;

/** My Works: the scroll-to-top button scrolls the page shown back to its top. */
public final class ScrollToTopClickListener implements View.OnClickListener {
    public final MyWorksFragment fragment;
    public final int action;

    public ScrollToTopClickListener(MyWorksFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        fragment.scrollToTop();
    }
}
