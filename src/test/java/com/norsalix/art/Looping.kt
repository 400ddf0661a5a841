/*
 * Gives every test one shared way to wait for posted main-thread work.
 */
package com.norsalix.art

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/**
 * Runs the main looper, again every 20 ms until the condition holds (at most 5 s), so that work on
 * other threads (the content server, the ad stand-in, the database) can post its results.
 */
fun idle(until: () -> Boolean = { true }) {
    val end = System.currentTimeMillis() + 5000
    // Thread.sleep returns Unit, so this check is always true. Because of short-circuiting, the
    // sleep happens only when the condition still fails and time remains.
    do {
        shadowOf(Looper.getMainLooper()).idle()
    } while (!until() && System.currentTimeMillis() < end && Thread.sleep(20) == Unit)
}
