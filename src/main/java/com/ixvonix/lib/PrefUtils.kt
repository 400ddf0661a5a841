/*
 * Reads and writes the app's shared preferences through one helper, and each setter commits with
 * apply(). Calls with and without a context reach the same file, because both go through the
 * application context.
 */
package com.ixvonix.lib

import android.content.Context
import android.content.SharedPreferences
import com.norsalix.art.PaintingApplication

/** The app's settings file, "misc_prefs". Calls without a context use the application's. */
object PrefUtils {
    /**
     * Without a context this needs PaintingApplication.appContext to be set, or !! throws
     * NullPointerException. A given context is swapped for its application context.
     */
    private fun prefs(context: Context? = null): SharedPreferences =
        (context ?: PaintingApplication.appContext!!).applicationContext
            .getSharedPreferences(PaintingApplication.PREFS_NAME, Context.MODE_PRIVATE)

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) = prefs().edit().putBoolean(key, value).apply()

    @JvmStatic
    fun putBoolean(context: Context, key: String, value: Boolean) = prefs(context).edit().putBoolean(key, value).apply()

    @JvmStatic
    fun putLong(key: String, value: Long) = prefs().edit().putLong(key, value).apply()

    @JvmStatic
    fun putLong(context: Context, key: String, value: Long) = prefs(context).edit().putLong(key, value).apply()

    /** The stored number, or 0 when there is none. */
    @JvmStatic
    fun getLong(key: String): Long = prefs().getLong(key, 0L)

    @JvmStatic
    fun putStringSet(value: Set<String>, key: String) = prefs().edit().putStringSet(key, value).apply()

    @JvmStatic
    fun getBoolean(context: Context, key: String, default: Boolean): Boolean = prefs(context).getBoolean(key, default)

    /**
     * Here the default comes before the key, and putInt below likewise takes the value before the
     * key.
     */
    @JvmStatic
    fun getInt(context: Context, default: Int, key: String): Int = prefs(context).getInt(key, default)

    @JvmStatic
    fun putInt(context: Context, value: Int, key: String) = prefs(context).edit().putInt(key, value).apply()

    /** The stored text, or null when there is none. */
    @JvmStatic
    fun getString(key: String): String? = prefs().getString(key, null)

    @JvmStatic
    fun putString(context: Context, key: String, value: String) = prefs(context).edit().putString(key, value).apply()

    /** A copy of the stored set, empty when there is none. */
    @JvmStatic
    fun getStringSet(context: Context, key: String): MutableSet<String> = HashSet(prefs(context).getStringSet(key, null).orEmpty())

    @JvmStatic
    fun putStringSet(context: Context, key: String, value: Set<String>) = prefs(context).edit().putStringSet(key, value).apply()
}
