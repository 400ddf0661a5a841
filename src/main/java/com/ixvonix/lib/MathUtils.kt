/*
 * Rounds half toward positive infinity: 2.5 gives 3 and -2.5 gives -2. NaN throws.
 */
package com.ixvonix.lib

import kotlin.math.roundToInt

object MathUtils {
    @JvmStatic
    fun roundToInt(value: Float): Int = value.roundToInt()
}
