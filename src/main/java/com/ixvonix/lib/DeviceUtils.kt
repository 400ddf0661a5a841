/*
 * Counts a device as a tablet when its smallest width is 600 dp or more, in any orientation.
 */
package com.ixvonix.lib

import android.content.Context

object DeviceUtils {
    @JvmStatic
    fun isTablet(context: Context): Boolean = context.resources.configuration.smallestScreenWidthDp >= 600
}
