/*
 * Touch listener that swallows every event.
 */
package com.ixvonix.lib;

import android.view.MotionEvent;
import android.view.View;

/** Takes every touch, so nothing under the view gets it. */
public final class BlockTouchListener implements View.OnTouchListener {
    public final int kind;

    public BlockTouchListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // True marks the event handled, so the view's own touch handling and its click listener
        // never run either.
        return true;
    }
}
