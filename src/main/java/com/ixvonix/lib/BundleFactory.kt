/*
 * Builds analytics bundles of string values.
 */
package com.ixvonix.lib

import android.os.Bundle

object BundleFactory {
    @JvmStatic
    fun bundleOf(key: String, value: String?): Bundle = Bundle().apply { putString(key, value) }

    /** Keys and values in turn: key, value, key, value, ... */
    @JvmStatic
    fun bundleOf(vararg keysAndValues: String?): Bundle = Bundle().apply {
        // An odd count drops the last key: ("a","1","b") stores only a=1; no arguments give an
        // empty bundle.
        for (i in 0 until keysAndValues.size - 1 step 2) putString(keysAndValues[i], keysAndValues[i + 1])
    }
}
