/*
 * Keeps the diamond count as an int preference reached through the application context, which must
 * be set before any call or the !! throws. spend reads the balance, checks it and writes back the
 * reduced value.
 */
package com.ixvonix.lib

import com.norsalix.art.PaintingApplication

/** The user's diamonds, kept in misc_prefs, and what an unlock with diamonds costs. */
object DiamondStore {
    /** Diamonds one unlock in the reward dialog costs. */
    const val count = 30

    /** The diamonds the user holds. */
    @JvmStatic
    fun balance(): Int = PrefUtils.getInt(PaintingApplication.appContext!!, 0, "prefDiamondCount")

    /** Takes the diamonds from the user's; false, taking none, when the user holds fewer. */
    @JvmStatic
    fun spend(count: Int): Boolean {
        val balance = balance()
        if (balance < count) return false
        // Holding 45, spend(30) stores 15, and a second spend(30) then returns false.
        PrefUtils.putInt(PaintingApplication.appContext!!, balance - count, "prefDiamondCount")
        return true
    }
}
