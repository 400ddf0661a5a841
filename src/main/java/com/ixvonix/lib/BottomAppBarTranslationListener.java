/*
 * When a floating action button finishes hiding, it is shifted sideways to the spot for the stored
 * alignment mode and then shown again, so the move happens while it is out of sight. The offset
 * comes from fabTranslationX, which reads the bar's measured width, layout direction and root
 * window insets at that moment.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.R;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class BottomAppBarTranslationListener extends FloatingActionButton.OnVisibilityChangedListener {
    public final BottomAppBar bottomAppBar;
    /**
     * A BottomAppBar alignment mode; only FAB_ALIGNMENT_MODE_END gives a nonzero offset.
     */
    public final int targetPosition;

    public BottomAppBarTranslationListener(BottomAppBar bottomAppBar, int targetPosition) {
        this.bottomAppBar = bottomAppBar;
        this.targetPosition = targetPosition;
    }

    @Override
    public final void onHidden(@NonNull FloatingActionButton floatingActionButton) {
        // The translation is set before show() so the button reappears already in place.
        floatingActionButton.setTranslationX(fabTranslationX(this.bottomAppBar, this.targetPosition));
        floatingActionButton.show(new FloatingActionButton.OnVisibilityChangedListener() {
            @Override
            public final void onShown(FloatingActionButton fab) {
                BottomAppBar bottomAppBar = BottomAppBarTranslationListener.this.bottomAppBar;
                bottomAppBar.getClass();
            }
        });
    }

    // The FAB's offset from the bar's centre for an alignment mode: none for the centre; for the
    // end, half the bar less the end offset and the system inset on that side, mirrored right to left.
    private static float fabTranslationX(BottomAppBar bar, int alignmentMode) {
        // Centre or any other mode leaves the button at the bar's centre.
        if (alignmentMode != BottomAppBar.FAB_ALIGNMENT_MODE_END) {
            return 0;
        }
        boolean rtl = ViewCompat.getLayoutDirection(bar) == ViewCompat.LAYOUT_DIRECTION_RTL;
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(bar);
        // Root insets are null when the bar has none available, and then no inset is subtracted.
        int inset = insets == null ? 0 : rtl ? insets.getSystemWindowInsetLeft() : insets.getSystemWindowInsetRight();
        int endOffset = bar.getResources().getDimensionPixelOffset(R.dimen.mtrl_bottomappbar_fabOffsetEndMode);
        // Width 1080 px, inset 0 and end offset 48 px give 540 - 0 - 48 = 492, or -492 right to
        // left; an odd width such as 1081 halves to 540 by integer division.
        return (bar.getMeasuredWidth() / 2 - inset - endOffset) * (rtl ? -1 : 1);
    }
}
