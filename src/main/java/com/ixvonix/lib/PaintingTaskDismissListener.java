package com.ixvonix.lib;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentManager;

import com.norsalix.art.activity.PaintingTaskListActivity;

public final class PaintingTaskDismissListener implements DialogInterface.OnDismissListener {

    public final PaintingTaskListActivity activity;

    public PaintingTaskDismissListener(PaintingTaskListActivity paintingTaskListActivity) {
        this.activity = paintingTaskListActivity;
    }

    /**
     * Runs when the watched dialog closes. It may open the event lock guide on the activity,
     * unless the activity has turned the guide off.
     */
    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        PaintingTaskListActivity paintingTaskListActivity = this.activity;
        NullChecks.checkParameterNotNull(paintingTaskListActivity, "this$0");
        // Runs before the eventGuideDisabled check, so the dismissal is reported even when no
        // guide follows.
        DismissNotifier.INSTANCE.onDialogDismissed();
        if (paintingTaskListActivity.eventGuideDisabled) {
            return;
        }
        paintingTaskListActivity.getEventLockHelper();
        boolean shouldShow = EventLockHelper.shouldShowLockGuide(paintingTaskListActivity);
        if (shouldShow) {
            int i = EventLockGuideDialog.dialogId;
            OnEventGuideDialogListener listener = paintingTaskListActivity.onEventGuideDialogListener;
            NullChecks.checkParameterNotNull(listener, "onEventGuideDialogListener");
            EventLockGuideDialog dialog = new EventLockGuideDialog(listener);
            // Back press and outside touches will not close the guide.
            dialog.setCancelable(false);
            FragmentManager supportFragmentManager = paintingTaskListActivity.getSupportFragmentManager();
            NullChecks.checkExpressionNotNull(supportFragmentManager, "supportFragmentManager");
            // The guide is shown under the tag "event_lock_guide".
            dialog.show(supportFragmentManager, "event_lock_guide");
        }
    }
}
