package com.ixvonix.lib

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestListener

object ImageLoader {
    /** Loads the picture at the address into the view; the listener, if any, hears how it went. */
    @JvmStatic
    fun load(view: ImageView, url: String?, listener: RequestListener<Drawable>?) {
        Glide.with(view).load(url).listener(listener).into(view)
    }
}
