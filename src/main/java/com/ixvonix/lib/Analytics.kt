/*
 * Every entry point ends in Tracker.logEvent(params, name), which writes one info line: the name
 * alone, or the name followed by the bundle's keys mapped to their values.
 */
package com.ixvonix.lib

import android.os.Bundle
import android.util.Log

/** The app's event log; events go to the log under the tag "Analytics". */
object Analytics {
    class Tracker {
        fun logEvent(name: String) = logEvent(null, name)

        fun logEvent(params: Bundle?, name: String) {
            Log.i("Analytics", if (params == null) name else "$name ${params.keySet().associateWith { params.get(it) }}")
        }
    }

    @JvmField
    val tracker = Tracker()

    @JvmStatic
    fun logEvent(name: String) = tracker.logEvent(name)

    @JvmStatic
    fun logEvent(params: Bundle?, name: String) = tracker.logEvent(params, name)

    /** Where the next ad is shown from, sent with its events. */
    var adFrom: String? = null
        /**
         * The private setter leaves setAdFrom as the only way to change it.
         */
        private set

    @JvmStatic
    fun setAdFrom(from: String) {
        adFrom = from
    }

    /**
     * Card clicks and impressions carry the card id under the key "cardName".
     */
    @JvmStatic
    fun logCardClick(id: String) = logEvent(BundleFactory.bundleOf("cardName", id), "Card_onClick")

    @JvmStatic
    fun logTaskImpression(id: String) = logEvent(BundleFactory.bundleOf("cardName", id), "Card_onShow")
}
