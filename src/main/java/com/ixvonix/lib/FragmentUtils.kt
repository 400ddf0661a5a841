package com.ixvonix.lib

import android.util.Log

object FragmentUtils {
    /** A debug line in the log. */
    @JvmStatic
    fun log(tag: String, message: String) {
        Log.d(tag, message)
    }
}
