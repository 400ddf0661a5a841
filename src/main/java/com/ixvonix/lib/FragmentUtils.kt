/*
 * Static helpers for Java callers: liveness checks for contexts and fragments before views are
 * touched, ads loaded and shown by placement name, and logging and state-flow shortcuts. loadAd
 * starts a fresh AdManager on each call, with no listener for the result.
 */
package com.ixvonix.lib

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.Log
import androidx.fragment.app.Fragment
import kotlinx.coroutines.flow.MutableStateFlow

object FragmentUtils {
    /** Whether the context's activity (if it has one) is neither finishing nor destroyed. */
    @JvmStatic
    fun isAlive(context: Context?): Boolean = when (context) {
        // Unwraps ContextWrapper layers until it reaches an Activity. A wrapper with no base
        // context, or a context that is neither, such as the application, counts as alive.
        null -> false
        is Activity -> !context.isFinishing && !context.isDestroyed
        is ContextWrapper -> context.baseContext == null || isAlive(context.baseContext)
        else -> true
    }

    /** Loads the mediation's ad of the placement ("unlock", "continue"). */
    @JvmStatic
    fun loadAd(activity: Activity, placement: String) = AdManager(placement).load(activity, null)

    /** Shows the placement's loaded ad to the listener that AdPlacementManager holds for it. */
    @JvmStatic
    fun showAd(placement: String) = AdPlacementManager.show(placement)

    @JvmStatic
    fun logInfo(tag: String, message: String) {
        Log.i(tag, message)
    }

    @JvmStatic
    fun logWarning(tag: String, message: String) {
        Log.w(tag, message)
    }

    /**
     * Returns a new, separate flow on each call, starting at value.
     */
    @JvmStatic
    fun createStateFlow(value: Boolean) = MutableStateFlow(value)

    /** Writes a debug line to the log. */
    @JvmStatic
    fun log(tag: String, message: String) {
        Log.d(tag, message)
    }

    /** Writes to the log that an ad of the placement was asked for. */
    @JvmStatic
    fun logAdRequest(placement: String) = log("AdRequest", placement)

    /** Whether the fragment is added to an activity that can still show things. */
    @JvmStatic
    fun isAlive(fragment: Fragment): Boolean = fragment.isAdded && isAlive(fragment.activity)

    /** Whether views of this context can still be drawn; the same check as isAlive. */
    @JvmStatic
    fun isValidContext(context: Context?): Boolean = isAlive(context)
}
