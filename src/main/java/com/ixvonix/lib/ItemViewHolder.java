/*
 * A common base for item holders; it adds nothing to RecyclerView.ViewHolder beyond the required
 * view.
 */
package com.ixvonix.lib;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A view holder for one item view of a list. */
public abstract class ItemViewHolder extends RecyclerView.ViewHolder {
    public ItemViewHolder(View itemView) {
        super(itemView);
    }
}
