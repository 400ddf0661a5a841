/*
 * Reads this app's installed version code as a Long; PackageInfoCompat gives the right value on
 * every API level, old or new.
 */
package com.ixvonix.lib

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat

object AppVersionUtils {
    /** The installed build's version code. */
    @JvmStatic
    fun getVersionCode(context: Context): Long =
        PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0))
}
