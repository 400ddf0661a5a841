/*
 * Holds a finished-picture goal and whether it is met; TARGETS lists the goals in rising order.
 */
package com.norsalix.art.model

/** A badge for finishing a number of pictures; achieved once the user has finished that many. */
class Achievement(val target: Int, val achieved: Boolean) {
    companion object {
        @JvmField
        val TARGETS = intArrayOf(1, 10, 50, 100, 500)
    }
}
