/*
 * A Glide target that draws a loaded bitmap into an unattached poster view. It sizes that view to
 * the bitmap and passes it to onLoaded, or calls onFailed when loading fails.
 */
package com.norsalix.art.activity

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.coloring.book.coloring.game.paint.by.number.color.page.R

/** Puts the loaded picture into the poster layout, lays it out at the picture's size and hands it on. */
class PosterTarget(private val contentView: View, private val onLoaded: (View) -> Unit, private val onFailed: () -> Unit) :
    CustomTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        contentView.findViewById<ImageView>(R.id.iv_poster).setImageBitmap(resource)
        // EXACTLY specs force the view to the bitmap's pixel size, whatever the screen. A
        // 1080×1920 bitmap gives a 1080×1920 view.
        contentView.measure(
            View.MeasureSpec.makeMeasureSpec(resource.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(resource.height, View.MeasureSpec.EXACTLY),
        )
        // Laying out at the origin gives the children their positions, so the view can be drawn
        // without ever being attached to a window.
        contentView.layout(0, 0, contentView.measuredWidth, contentView.measuredHeight)
        onLoaded(contentView)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) = onFailed()

    override fun onLoadCleared(placeholder: Drawable?) {}
}
