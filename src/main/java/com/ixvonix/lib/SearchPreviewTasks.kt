/*
 * Runnables that fill a search card's preview. One decodes a local file directly; the other two
 * hand a url to Glide with a shared listener. The listener hides the loading animation on success
 * or failure. On success it also records the card's adapter position in the set the caller passes
 * in.
 */
package com.ixvonix.lib

import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.norsalix.art.request.RequestManager

/** Shows a task card's picture from a file on this device. */
class ImagePreviewTask(val kind: Int, private val holder: SearchResultAdapter.TaskViewHolder, private val path: String) :
    Runnable {
    override fun run() {
        // Decoding runs on whatever thread runs this task. A missing or unreadable file makes
        // decodeFile return null, which clears the image.
        holder.previewView.setImageBitmap(BitmapFactory.decodeFile(path))
        holder.animationView?.visibility = View.GONE
    }
}

/**
 * Loads a task card's picture from the content server; once it shows, the card's position joins
 * the loaded ones and the spinner goes.
 */
class PreviewLoadTask(
    private val holder: SearchResultAdapter.TaskViewHolder,
    private val url: String?,
    val kind: Int,
    private val loaded: LinkedHashSet<Int>,
) : Runnable {
    override fun run() {
        // Glide.with on the view ties the request to the lifecycle of that view's host.
        Glide.with(holder.previewView).load(url).listener(PreviewListener(holder, loaded)).into(holder.previewView)
    }
}

/** Plays a task card's animated preview from the content server over its picture. */
class GifPreviewLoadTask(
    private val holder: SearchResultAdapter.TaskViewHolder,
    private val url: String,
    val kind: Int,
    private val loaded: LinkedHashSet<Int>,
) : Runnable {
    override fun run() {
        // Unlike PreviewLoadTask, the url is first passed through RequestManager.urlOf.
        Glide.with(holder.previewView).load(RequestManager.urlOf(url)).listener(PreviewListener(holder, loaded))
            .into(holder.previewView)
    }
}

private class PreviewListener(
    private val holder: SearchResultAdapter.TaskViewHolder,
    private val loaded: LinkedHashSet<Int>,
) : RequestListener<Drawable> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        holder.animationView?.visibility = View.GONE
        // Returning false lets Glide go on to the target's own failure handling.
        return false
    }

    override fun onResourceReady(
        resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean
    ): Boolean {
        holder.animationView?.visibility = View.GONE
        // The position is read when the image arrives, so it is the holder's position at that
        // moment, not when the load began.
        loaded.add(holder.bindingAdapterPosition)
        // Returning false lets Glide set the drawable on the view as usual.
        return false
    }
}
