/*
 * Helpers for inflating layouts and setting up dialog windows.
 */
package com.ixvonix.lib

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

object WindowHelper {
    /** Inflates the layout; the text names the call it stands for, for reports. */
    @JvmStatic
    fun inflateView(context: Context, layout: Int, parent: ViewGroup?, attach: Boolean, call: String): View =
        LayoutInflater.from(context).inflate(layout, parent, attach)

    /**
     * Styles a dialog's window before its content is set: requests the window feature (e.g.
     * Window.FEATURE_NO_TITLE), clears the window's background so the layout draws its own, and
     * sets the gravity unless it is Gravity.NO_GRAVITY.
     */
    @JvmStatic
    fun applyWindowStyle(gravity: Int, window: Window, feature: Int) {
        // requestFeature throws once content has been set, which is why this must run before
        // setContentView.
        window.requestFeature(feature)
        // A transparent background removes the window's default frame, leaving only the layout's
        // own drawing.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Gravity.NO_GRAVITY leaves the window's gravity as it was.
        if (gravity != Gravity.NO_GRAVITY) window.setGravity(gravity)
    }
}
