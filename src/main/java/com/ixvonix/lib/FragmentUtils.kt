package com.ixvonix.lib

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.fragment.app.Fragment

object FragmentUtils {
    /** Writes a debug line to the log. */
    @JvmStatic
    fun log(tag: String, message: String) {
        Log.d(tag, message)
    }

    /** Writes to the log that an ad of the placement was asked for. */
    @JvmStatic
    fun logAdRequest(placement: String) = log("AdRequest", placement)

    /** Whether the activity can still show things: neither finishing nor destroyed. */
    @JvmStatic
    fun isAlive(activity: Activity) = !activity.isFinishing && !activity.isDestroyed

    /** Whether the fragment is added to an activity that can still show things. */
    @JvmStatic
    fun isAlive(fragment: Fragment): Boolean = fragment.isAdded && isValidContext(fragment.activity)

    /** Whether views of this context can still be drawn: not an activity that is finishing or gone. */
    @JvmStatic
    fun isValidContext(context: Context?): Boolean =
        context != null && (context !is Activity || !context.isFinishing && !context.isDestroyed)
}
