/*
 * Finds views by resource name at run time instead of by compiled id.
 */
package com.ixvonix.lib

import android.content.Context
import android.content.res.Resources
import android.view.View

object ViewUtils {
    /** The view under root with the app's resource of that name and type, or null when the app has none. */
    @JvmStatic
    fun findViewByIdentifier(context: Context, resources: Resources, name: String, defType: String, root: View): View? {
        val id = resources.getIdentifier(name, defType, context.packageName)
        // getIdentifier returns 0 for an unknown name; a known id can still give null when root
        // has no such view.
        return if (id == 0) null else root.findViewById(id)
    }
}
