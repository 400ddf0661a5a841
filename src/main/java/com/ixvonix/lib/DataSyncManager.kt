/*
 * Each call reads the pending collection from preferences, adds the type and writes the result
 * back; nothing here removes types.
 */
package com.ixvonix.lib

import android.content.Context

/**
 * Tracks which kinds of user data changed since the last sync to the user's account; the sync
 * itself belongs to the sign-in service, which this build does not have.
 */
object DataSyncManager {
    private const val KEY_PENDING = "prefDataSyncPending"

    @JvmStatic
    fun notifyDataChanged(context: Context, type: String) =
        PrefUtils.putStringSet(context, KEY_PENDING, PrefUtils.getStringSet(context, KEY_PENDING) + type)
}
