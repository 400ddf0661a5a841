/*
 * One-line delegate to FragmentUtils.isAlive for Java callers.
 */
package com.ixvonix.lib

import android.content.Context

object ContextUtils {
    /** False for the context of an activity that is finishing or destroyed; FragmentUtils.isAlive. */
    @JvmStatic
    fun isValid(context: Context): Boolean = FragmentUtils.isAlive(context)
}
