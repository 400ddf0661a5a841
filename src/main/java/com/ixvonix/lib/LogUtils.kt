/*
 * Debug-level log helpers for Java callers.
 */
package com.ixvonix.lib

import android.util.Log

object LogUtils {
    /** Writes the three parts as one debug line under the tag. */
    @JvmStatic
    fun logMessage(first: String, second: String, third: String, tag: String) {
        // The parts are joined with no separator.
        Log.d(tag, first + second + third)
    }

    @JvmStatic
    fun log(tag: String, message: String) {
        Log.d(tag, message)
    }
}
