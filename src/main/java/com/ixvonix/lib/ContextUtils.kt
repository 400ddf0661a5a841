package com.ixvonix.lib

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

object ContextUtils {
    /** False for the context of an activity that is finishing or destroyed. */
    @JvmStatic
    fun isValid(context: Context): Boolean {
        var c: Context? = context
        while (c is ContextWrapper && c !is Activity) c = c.baseContext
        return c !is Activity || !(c.isFinishing || c.isDestroyed)
    }
}
