package com.ixvonix.lib;

import android.view.View;

/**
 * Adds nothing to ItemViewHolder beyond passing the item view through.
 */
public final class ViewHolderWrapper extends ItemViewHolder {
    public ViewHolderWrapper(View itemView) {
        super(itemView);
    }
}
