/*
 * The Application class. Its companion holds process-wide state: the app context, a few runtime
 * flags and the preview the painting screen shows while its task loads. onCreate sets the context
 * and the counter store that UnlockAdPolicy uses, before any activity starts.
 */
package com.norsalix.art

import android.app.Application
import android.content.Context
import com.ixvonix.lib.AppDatabase
import com.ixvonix.lib.CounterStore
import com.ixvonix.lib.PrefsProvider

class PaintingApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        appContext = this
        // The counters live in the misc_prefs preferences file.
        PrefsProvider.frequencyStore = CounterStore(getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE))
    }

    override fun onTerminate() {
        // Forgets the database holder before the process goes away.
        AppDatabase.holder.forget()
        super.onTerminate()
    }

    companion object {
        const val PREFS_NAME = "misc_prefs"

        /**
         * Null until onCreate has run.
         */
        var appContext: Context? = null

        /** Whether this device is treated as a low-end one. */
        @JvmField
        var isLowDevice = false
        /** The paint effect setting is off on this install. */
        var animEffectDisabled = false

        /** The install came through a special distribution channel. */
        var specialChannel = false

        /** Animated previews are not played in lists. */
        var disableGifPreview = false

        /** What the painting screen shows while its task loads; set just before it opens. */
        var paintingPreview: PaintingPreview? = null

        @JvmStatic
        fun setPaintingPreview(gifPreview: String, preview: String?, designerName: String, isWallpaper: Boolean) {
            // Each call replaces the previous preview; nothing clears it afterwards.
            paintingPreview = PaintingPreview(gifPreview, preview, designerName, isWallpaper)
        }
    }

    data class PaintingPreview(val gifPreview: String, val preview: String?, val designerName: String, val isWallpaper: Boolean)
}
