package com.norsalix.art.utils

import android.content.Context
import standin.RemoteConfig

/**
 * The app's remote configuration: the defaults below, overridden by the values the remote config
 * service delivers. Switches hold "on" or "off".
 */
class FirebaseRemoteConfigManager private constructor() {

    val defaults: Map<String, Any?> = mapOf(
        "show_unlockimage_dialog" to "on",
        "unlock_additional_admob_reward_video" to "off",
        "show_halloween_offer" to "off",
        "show_christmas_promotion" to "off",
        "store_placeholder_id" to "store",
    )

    init {
        RemoteConfig.setDefaults(defaults.mapValues { it.value.toString() })
    }

    /** The value for the key, or the given default when neither the service nor the defaults have it. */
    fun getRemoteValue(key: String, default: String): String? = RemoteConfig.getString(key) ?: default

    fun isOn(key: String) = getRemoteValue(key, "off") == "on"

    val showHalloweenOffer get() = isOn("show_halloween_offer")

    val showChristmasPromotion get() = isOn("show_christmas_promotion")

    fun isNewRewardDialogEnabled() = isOn("new_reward_dialog")

    companion object {
        private val instance by lazy { FirebaseRemoteConfigManager() }

        @JvmStatic
        fun getInstance(context: Context? = null): FirebaseRemoteConfigManager = instance
    }
}
