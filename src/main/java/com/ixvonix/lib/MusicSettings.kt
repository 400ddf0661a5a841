/*
 * Reads the music preference through the application context, which must be set before the first
 * call.
 */
package com.ixvonix.lib

import com.norsalix.art.PaintingApplication

/** The music setting ("prefPlayMusic", off by default). */
object MusicSettings {
    @JvmStatic
    fun isEnabled(): Boolean = PrefUtils.getBoolean(PaintingApplication.appContext!!, "prefPlayMusic", false)
}
