/*
 * Works like ShowAdTicketHintRunnable but for the watch-ad hint. It finds the hint in the dialog's
 * current view and shows it, and does nothing when the view or the hint is missing.
 */
package com.ixvonix.lib;

import android.view.View;

import com.coloring.book.coloring.game.paint.by.number.color.page.R;

/** Shows the reward dialog's hint at its watch-ad button. */
public final class ShowHintRunnable implements Runnable {
    public final RewardVideoLoadingDialog dialog;

    public ShowHintRunnable(RewardVideoLoadingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        View view = dialog.getView();
        View hint = view == null ? null : view.findViewById(R.id.tv_watch_ad_hint);
        if (hint != null) {
            hint.setVisibility(View.VISIBLE);
        }
    }
}
