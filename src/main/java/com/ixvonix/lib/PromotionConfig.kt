/*
 * Holds the store placeholder id from the remote config; it loads when the object is first used
 * and again on each load() call.
 */
package com.ixvonix.lib

import com.norsalix.art.utils.FirebaseRemoteConfigManager

/** The store promotion's settings from the remote config, read again by load(). */
object PromotionConfig {
    var storePlaceholderId: String? = null
        private set

    init {
        load()
    }

    fun load() {
        storePlaceholderId = FirebaseRemoteConfigManager.getInstance().getRemoteValue("store_placeholder_id", "")
            ?.takeIf { it.isNotEmpty() }
    }
}
