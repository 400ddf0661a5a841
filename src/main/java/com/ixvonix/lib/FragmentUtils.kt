package com.ixvonix.lib

import android.util.Log

object FragmentUtils {
    /** Writes a debug line to the log. */
    @JvmStatic
    fun log(tag: String, message: String) {
        Log.d(tag, message)
    }
}
