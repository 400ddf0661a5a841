/*
 * Uses the system display density and keeps the fraction, so 16 dp at density 2.75 gives 44 px.
 */
package com.ixvonix.lib

import android.content.res.Resources

object DimenUtils {
    @JvmStatic
    fun dpToPx(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density
}
