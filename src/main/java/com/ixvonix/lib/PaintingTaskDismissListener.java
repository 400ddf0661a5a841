/*
 * Reacts to a dialog being dismissed on PaintingTaskListActivity. It first tells DismissNotifier;
 * then, unless the activity's event guide is disabled, it asks the activity's event lock helper
 * whether the lock guide is due. If it is, it shows an EventLockGuideDialog built with the
 * activity's listener, under the tag "event_lock_guide".
 */
package com.ixvonix.lib;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentManager;

import com.norsalix.art.activity.PaintingTaskListActivity;

public final class PaintingTaskDismissListener implements DialogInterface.OnDismissListener {

    public final PaintingTaskListActivity activity;

    public PaintingTaskDismissListener(PaintingTaskListActivity paintingTaskListActivity) {
        this.activity = paintingTaskListActivity;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        PaintingTaskListActivity paintingTaskListActivity = this.activity;
        NullChecks.checkParameter(paintingTaskListActivity, "this$0");
        DismissNotifier.INSTANCE.onDialogDismissed();
        // The notifier call comes before this check, so it runs even when the guide is turned off.
        if (paintingTaskListActivity.eventGuideDisabled) {
            return;
        }
        boolean shouldShow = paintingTaskListActivity.getEventLockHelper().shouldShowLockGuide(paintingTaskListActivity);
        if (shouldShow) {
            OnEventGuideDialogListener listener = paintingTaskListActivity.onEventGuideDialogListener;
            NullChecks.checkParameter(listener, "onEventGuideDialogListener");
            EventLockGuideDialog dialog = new EventLockGuideDialog(listener);
            // Made non-cancelable so that back presses and outside touches do not close the guide.
            dialog.setCancelable(false);
            FragmentManager supportFragmentManager = paintingTaskListActivity.getSupportFragmentManager();
            NullChecks.checkExpression(supportFragmentManager, "supportFragmentManager");
            dialog.show(supportFragmentManager, "event_lock_guide");
        }
    }
}
