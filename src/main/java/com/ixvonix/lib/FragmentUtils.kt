package com.ixvonix.lib

import android.app.Activity
import android.util.Log

object FragmentUtils {
    /** Writes a debug line to the log. */
    @JvmStatic
    fun log(tag: String, message: String) {
        Log.d(tag, message)
    }

    /** Whether the activity can still show things: neither finishing nor destroyed. */
    @JvmStatic
    fun isAlive(activity: Activity) = !activity.isFinishing && !activity.isDestroyed
}
