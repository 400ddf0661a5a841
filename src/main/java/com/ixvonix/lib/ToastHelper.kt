/*
 * Static wrappers around Toast.makeText for Java callers. Both return the toast without showing
 * it, so the caller must call show(); duration is Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
 */
package com.ixvonix.lib

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

/** Makes a toast; the caller shows it. */
object ToastHelper {
    @JvmStatic
    fun makeText(context: Context, @StringRes textRes: Int, duration: Int): Toast = Toast.makeText(context, textRes, duration)

    @JvmStatic
    fun makeText(context: Context, text: CharSequence, duration: Int): Toast = Toast.makeText(context, text, duration)
}
