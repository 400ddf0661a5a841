/*
 * On click, dismisses the host's open dialog and clears the host's reference, so a later click
 * finds null and does nothing.
 */
package com.ixvonix.lib;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissListener implements View.OnClickListener {
    public final DialogHost owner;

    public DialogDismissListener(DialogHost owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        Dialog dialog = owner.dialog;
        if (dialog != null) {
            dialog.dismiss();
            owner.dialog = null;
        }
    }
}
