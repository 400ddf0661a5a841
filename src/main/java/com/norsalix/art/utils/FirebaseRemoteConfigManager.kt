/*
 * Wraps RemoteConfig as one shared instance: construction registers the defaults, and every getter
 * reads the current string value from RemoteConfig and interprets it. Switches compare against
 * "on", getBoolean also accepts "true", and getLong parses numbers. A null from RemoteConfig falls
 * back to the caller's default.
 */
package com.norsalix.art.utils

import android.content.Context
import standin.RemoteConfig

/**
 * The app's remote configuration: the defaults below, overridden by the values the remote config
 * service delivers. Switches hold "on" or "off".
 */
class FirebaseRemoteConfigManager private constructor() {

    /**
     * Values of any type are allowed here because init turns each into its string form: 0L becomes
     * "0" and false becomes "false".
     */
    val defaults: Map<String, Any?> = mapOf(
        "show_unlockimage_dialog" to "on",
        "unlock_additional_admob_reward_video" to "off",
        "show_halloween_offer" to "off",
        "show_christmas_promotion" to "off",
        "store_placeholder_id" to "store",
        "admin_version_code" to 0L,
        "store_enabled" to "on",
        "non_fatal_report_ratio" to 100L,
        "enable_collection" to "on",
        "enable_achievement" to "on",
        "new_event_ui_enable" to false,
    )

    init {
        RemoteConfig.setDefaults(defaults.mapValues { it.value.toString() })
    }

    /** The value for the key, or the given default when neither the service nor the defaults have it. */
    fun getRemoteValue(key: String, default: String): String? = RemoteConfig.getString(key) ?: default

    /**
     * Only the exact string "on" counts. "ON", "true" or a missing key (read as "off") all give
     * false, so new_event_ui_enable, stored as "false", is off here too.
     */
    fun isOn(key: String) = getRemoteValue(key, "off") == "on"

    /** A switch given as true/false (or on/off). */
    fun getBoolean(key: String, default: Boolean): Boolean = RemoteConfig.getString(key)?.let { it == "true" || it == "on" } ?: default

    /** The keys of the events the event tab recommends, in order ("recommend_event_keys", comma-separated). */
    fun getRecommendEventKeys(): List<String> =
        getRemoteValue("recommend_event_keys", "").orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }

    /**
     * A value that is not a whole number, such as "1.5", gives the default, and so does a missing
     * key; the default comes before the key in the parameters.
     */
    fun getLong(default: Long, key: String): Long = RemoteConfig.getString(key)?.toLongOrNull() ?: default

    /** Every key the service or the defaults hold, with its value. */
    val configMap: Map<String, String> get() = RemoteConfig.all()

    /** When values last came from the service; 0 before any. */
    val receivedTime: Long get() = RemoteConfig.receivedTime

    fun isStoreEnabled() = isOn("store_enabled")

    fun isEventStoreEnabled() = isOn("event_store")

    /** Whether every channel, not only the special one, gets the event store. */
    fun isEventStoreForAll() = isOn("event_store_for_all")

    val showHalloweenOffer get() = isOn("show_halloween_offer")

    val showChristmasPromotion get() = isOn("show_christmas_promotion")

    fun isNewRewardDialogEnabled() = isOn("new_reward_dialog")

    /** A free task may show a "continue" ad once its enter ad was shown. */
    fun isContinueAdEnabled() = isOn("continue_ad")

    /** Tasks unlock with an interstitial rather than a rewarded ad. */
    fun useInterstitialUnlock() = isOn("interstitial_unlock")

    /** Event props have no limit, so lists show each task's count. */
    fun isUnlimitedProps() = isOn("unlimited_props")

    companion object {
        // lazy creates the instance on first use under a lock, so init sets the defaults once.
        private val instance by lazy { FirebaseRemoteConfigManager() }

        // The context is not used; every call returns the same instance.
        @JvmStatic
        fun getInstance(context: Context? = null): FirebaseRemoteConfigManager = instance
    }
}
