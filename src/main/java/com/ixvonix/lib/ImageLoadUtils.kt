/*
 * Applies device-dependent Glide options. On a low-end device, RGB_565 stores 2 bytes a pixel
 * instead of 4 and drops transparency; on other devices the builder comes back untouched.
 */
package com.ixvonix.lib

import android.graphics.drawable.Drawable
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DecodeFormat
import com.norsalix.art.PaintingApplication

object ImageLoadUtils {
    /** The app's options for a picture: a low-end device decodes it with half the memory. */
    @JvmStatic
    fun applyDefaultOptions(builder: RequestBuilder<Drawable>): RequestBuilder<Drawable> =
        if (PaintingApplication.isLowDevice) builder.format(DecodeFormat.PREFER_RGB_565) else builder
}
