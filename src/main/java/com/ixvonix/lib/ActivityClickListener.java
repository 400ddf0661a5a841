/*
 * Dispatches a BaseActivity's button tap on buttonId. For id 7, the subject LiveData and the
 * adapter's content are read at tap time and mailed to the configured feedback address.
 */
package com.ixvonix.lib;

import android.view.View;

import com.norsalix.art.activity.FeedbackActivity;

/** A screen's button: 7 sends the feedback screen's mail; any other closes the store. */
public final class ActivityClickListener implements View.OnClickListener {
    public final int buttonId;
    public final BaseActivity activity;

    public ActivityClickListener(BaseActivity activity, int buttonId) {
        this.buttonId = buttonId;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (buttonId) {
            case 7:
                // Id 7 must only be used on a FeedbackActivity, or this cast throws.
                FeedbackActivity feedback = (FeedbackActivity) activity;
                feedback.sendFeedbackEmail(FeedbackActivity.Companion.getFeedbackEmail(),
                        feedback.getSubjectTitle().getValue(), feedback.getAdapter().feedbackContent());
                break;
            default:
                // The store-close hook runs before finish(), while the activity is still open.
                activity.onStoreClose();
                activity.finish();
        }
    }
}
