/*
 * Shows the ad-ticket hint only if the dialog still has a view and that view holds the hint.
 * Otherwise it does nothing, so it may run after the dialog's view is gone.
 */
package com.ixvonix.lib;

import android.view.View;

import com.coloring.book.coloring.game.paint.by.number.color.page.R;

/** Shows the reward dialog's hint at its ad-ticket button. */
public final class ShowAdTicketHintRunnable implements Runnable {
    public final RewardVideoLoadingDialog dialog;

    public ShowAdTicketHintRunnable(RewardVideoLoadingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        View view = dialog.getView();
        View hint = view == null ? null : view.findViewById(R.id.tv_ad_ticket_hint);
        if (hint != null) {
            hint.setVisibility(View.VISIBLE);
        }
    }
}
