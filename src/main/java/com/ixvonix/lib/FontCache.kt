/*
 * Lazily loads asset typefaces and caches them by file name behind a single lock.
 */
package com.ixvonix.lib

import android.content.Context
import android.graphics.Typeface

/** Typefaces from the app's assets, loaded once each; null when the asset is missing. */
object FontCache {
    private val cache = HashMap<String, Typeface?>()

    @JvmStatic
    fun getTypeface(context: Context, name: String): Typeface? = synchronized(cache) {
        // getOrPut treats a stored null as absent, so an asset that fails to load is tried again
        // on each call.
        cache.getOrPut(name) {
            try {
                Typeface.createFromAsset(context.applicationContext.assets, name)
            } catch (e: RuntimeException) {
                null
            }
        }
    }
}
