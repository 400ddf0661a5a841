/*
 * Builds the path from the app's private files directory plus "tasks". Making a File does not
 * create that directory.
 */
package com.ixvonix.lib

import android.content.Context
import java.io.File

/** Where the app keeps its pictures: one directory per task id under the root. */
object StoragePaths {
    @JvmStatic
    fun getRootPath(context: Context): String = File(context.filesDir, "tasks").path
}
