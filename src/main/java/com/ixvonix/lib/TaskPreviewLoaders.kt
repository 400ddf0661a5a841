/*
 * Glide loaders that put task pictures into list cards and app-entrance thumbnails. Each preview
 * class is a Runnable that holds a card's view holder and starts its load when run. The classes
 * that get the shared animated set add the holder's adapter position to it after starting the
 * load, so the owner of that set knows which positions were started. Preview and LocalPreview
 * attach LoadingViewHideListener. The GIF loaders attach no listener. TransferImageRequestListener
 * hides the spinner of an app-entrance card itself.
 */
package com.ixvonix.lib

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.ixvonix.lib.PaintingTaskListAdapter.PaintingTaskViewHolder
import com.ixvonix.lib.PaintingTaskListAdapter.TransferViewHolder
import java.io.File

/**
 * Both overloads go through Glide.with(view), so each request follows the lifecycle of whatever
 * hosts the view.
 */
object ImageLoader {
    /**
     * Returns the builder without starting it: nothing loads until the caller adds its options and
     * calls into.
     */
    @JvmStatic
    fun load(view: ImageView, url: String): RequestBuilder<Drawable> = Glide.with(view).load(url)

    /** Loads the picture at the address into the view; the listener, if any, hears how it went. */
    @JvmStatic
    fun load(view: ImageView, url: String?, listener: RequestListener<Drawable>?) {
        // The url may be null and is handed to Glide as it is; a null listener adds no callback.
        Glide.with(view).load(url).listener(listener).into(view)
    }
}

/** Loads a task's remote preview into its card; the card then counts among those that animate. */
class Preview(
    private val holder: PaintingTaskViewHolder, private val uri: String, val kind: Int, private val animated: LinkedHashSet<Int>,
) : Runnable {
    override fun run() {
        Glide.with(holder.previewView).load(uri).addListener(LoadingViewHideListener(holder)).into(holder.previewView)
        // The position is read when the load starts; an unbound holder gives
        // RecyclerView.NO_POSITION (-1), which is added too, and a position already in the set is
        // not added twice.
        animated.add(holder.bindingAdapterPosition)
    }
}

/** Loads the user's own picture of a task; one being painted is read afresh each time. */
class LocalPreview(private val holder: PaintingTaskViewHolder, private val path: String, private val processing: Boolean) : Runnable {
    override fun run() {
        // With processing true, the memory cache is skipped and the file is decoded again on every
        // run, so new strokes show; a finished picture may come from memory.
        Glide.with(holder.previewView).load(File(path)).skipMemoryCache(processing)
            .addListener(LoadingViewHideListener(holder)).into(holder.previewView)
    }
}

/** Plays a task's animated preview in its card. */
class GifPreview(
    private val holder: PaintingTaskViewHolder, private val url: String, val kind: Int, private val animated: LinkedHashSet<Int>,
) : Runnable {
    override fun run() {
        // No listener is attached here, so this load alone never hides the card's loading view.
        Glide.with(holder.previewView).asGif().load(url).into(holder.previewView)
        animated.add(holder.bindingAdapterPosition)
    }
}

/** Plays the animation of a finished task in its card. */
class AnimGifPreview(val kind: Int, private val holder: PaintingTaskViewHolder, private val path: String?) : Runnable {
    override fun run() {
        // A null path gives Glide a null model rather than a File.
        Glide.with(holder.previewView).asGif().load(path?.let(::File)).into(holder.previewView)
    }
}

/** Hides an app entrance's spinner once its picture is there. */
class TransferImageRequestListener(private val holder: TransferViewHolder) : RequestListener<Drawable> {
    /**
     * Returning false lets Glide go on with its own failure handling; the spinner stays visible
     * after a failure.
     */
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean) = false

    override fun onResourceReady(
        resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean,
    ): Boolean {
        holder.loadingView.visibility = View.GONE
        // False lets Glide still set the drawable on the target after the spinner is hidden.
        return false
    }
}
