/*
 * A click handler that sends every tap, from any view, to openTermsOfService of the hints store
 * activity, which it holds for as long as the listener lives.
 */
package com.ixvonix.lib;

import android.view.View;

import com.norsalix.art.activity.HintsStoreActivity;

/** Opens the terms of service from the hints store. */
public final class TermsClickListener implements View.OnClickListener {
    public final int linkId;
    public final HintsStoreActivity activity;

    public TermsClickListener(HintsStoreActivity activity, int linkId) {
        this.linkId = linkId;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.openTermsOfService();
    }
}
