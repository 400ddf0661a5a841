/*
 * Glide listener that hides a painting task row's loading view once its image is ready; a failed
 * load leaves the view visible.
 */
package com.ixvonix.lib;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.norsalix.art.view.ItemLoadingView;

public final class LoadingViewHideListener implements RequestListener<Drawable> {

    public final PaintingTaskListAdapter.PaintingTaskViewHolder viewHolder;

    public LoadingViewHideListener(PaintingTaskListAdapter.PaintingTaskViewHolder paintingTaskViewHolder) {
        this.viewHolder = paintingTaskViewHolder;
    }

    @Override // com.bumptech.glide.request.RequestListener
    public final boolean onLoadFailed(GlideException glideException, Object obj, Target target, boolean z) {
        // Returning false lets Glide handle the failure in its usual way.
        return false;
    }

    @Override // com.bumptech.glide.request.RequestListener
    public final boolean onResourceReady(Drawable drawable, Object obj, Target target, DataSource dataSource, boolean z) {
        ItemLoadingView itemLoadingView = this.viewHolder.loadingView;
        // The holder's loadingView may be null, in which case nothing is hidden.
        if (itemLoadingView != null) {
            itemLoadingView.setVisibility(View.GONE);
        }
        // Returning false lets Glide still put the drawable into the target.
        return false;
    }
}
