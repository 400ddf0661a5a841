/*
 * Keeps the last listener set for each placement and shows through a fresh AdManager each time;
 * the two-argument show stores the listener and then shows.
 */
package com.ixvonix.lib

/** The mediation's ads by placement ("unlock", "continue"), each told to the listener last set for it. */
object AdPlacementManager {
    private val listeners = HashMap<String, AdManager.AdListener>()

    @JvmStatic
    fun isReady(placement: String) = AdManager(placement).isLoaded()

    @JvmStatic
    fun setListener(listener: AdManager.AdListener, placement: String, rewarded: Boolean) {
        listeners[placement] = listener
    }

    @JvmStatic
    fun show(listener: AdManager.AdListener, placement: String, rewarded: Boolean) {
        setListener(listener, placement, rewarded)
        show(placement)
    }

    /**
     * A placement with no listener set still shows, with no one told how it went.
     */
    @JvmStatic
    fun show(placement: String) = AdManager(placement).show(null, listeners[placement])
}
