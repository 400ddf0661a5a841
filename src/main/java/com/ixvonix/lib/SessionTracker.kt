/*
 * A wall-clock millisecond stamp that stays 0 until refresh is first called. Only refresh can set
 * it.
 */
package com.ixvonix.lib

/** When the user was last seen in the app. */
object SessionTracker {
    @JvmStatic
    var lastActiveTime = 0L
        private set

    @JvmStatic
    fun refresh() {
        lastActiveTime = System.currentTimeMillis()
    }
}
