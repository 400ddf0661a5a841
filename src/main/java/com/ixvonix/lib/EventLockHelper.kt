/*
 * Gives a one-time yes, backed by a boolean stored in preferences.
 */
package com.ixvonix.lib

import android.content.Context

/** Says when the task list shows the guide to locked events: once, the first time it is asked. */
class EventLockHelper {
    fun shouldShowLockGuide(context: Context): Boolean {
        if (PrefUtils.getBoolean(context, KEY_GUIDE_SHOWN, false)) return false
        // The flag is written before returning true, so every later call returns false, including
        // calls in a new process.
        PrefUtils.putBoolean(context, KEY_GUIDE_SHOWN, true)
        return true
    }

    companion object {
        const val KEY_GUIDE_SHOWN = "event_lock_guide_shown"
    }
}
