package com.ixvonix.lib

import android.content.Context
import android.widget.Toast

object ToastHelper {
    /** A toast of the string resource, to show. */
    @JvmStatic
    fun makeText(context: Context, resId: Int, duration: Int): Toast = Toast.makeText(context, resId, duration)
}
