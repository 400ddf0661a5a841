package com.ixvonix.lib;

import android.view.View;

/**
 * Adds nothing to kn beyond passing the item view through.
 */
public final class ViewHolderWrapper extends kn {
    public ViewHolderWrapper(View itemView) {
        super(itemView);
    }
}
