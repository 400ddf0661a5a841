/*
 * Sets a drawable resource on an image view and ignores a null view.
 */
package com.ixvonix.lib

import android.widget.ImageView
import androidx.annotation.DrawableRes

object ImageUtils {
    @JvmStatic
    fun setDrawable(view: ImageView?, @DrawableRes res: Int) {
        view?.setImageResource(res)
    }
}
