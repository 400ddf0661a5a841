/*
 * A Glide target that sets the bitmap and the enabled state together, so the icon's state changes
 * only once its image has arrived.
 */
package com.ixvonix.lib

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/** Puts a loaded reward icon on its view, enabled or not. */
class RewardIconTarget(private val view: AppCompatImageView, private val enabled: Boolean) : CustomTarget<Bitmap>() {
    /**
     * The enabled value is fixed when the target is made; it is not read from the view.
     */
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        view.setImageBitmap(resource)
        view.isEnabled = enabled
    }

    override fun onLoadCleared(placeholder: Drawable?) {}
}
