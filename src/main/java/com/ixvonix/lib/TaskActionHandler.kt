/*
 * Declared as a fun interface, so Kotlin callers can pass a lambda that receives the painting
 * screen.
 */
package com.ixvonix.lib

import com.norsalix.art.activity.PaintingTaskActivity

/** What the painting screen does once the user confirms it in its ActionDialog. */
fun interface TaskActionHandler {
    fun handle(activity: PaintingTaskActivity)
}
