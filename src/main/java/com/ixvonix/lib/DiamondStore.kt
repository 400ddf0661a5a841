package com.ixvonix.lib

import com.norsalix.art.PaintingApplication

/** The user's diamonds, kept in misc_prefs, and what an unlock with diamonds costs. */
object DiamondStore {
    /** Diamonds one unlock in the reward dialog costs. */
    const val count = 30

    /** The diamonds the user holds. */
    @JvmStatic
    fun balance(): Int = PrefUtils.getInt(PaintingApplication.appContext!!, 0, "prefDiamondCount")
}
