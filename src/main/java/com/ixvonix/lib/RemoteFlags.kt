package com.ixvonix.lib

import com.norsalix.art.utils.FirebaseRemoteConfigManager

/** Feature switches the remote config turns on; all are off by default. */
object RemoteFlags {
    private fun on(key: String) = FirebaseRemoteConfigManager.getInstance().isOn(key)

    val enableNewEventTab get() = on("enable_new_event_tab")
    val halloweenStore get() = on("halloween_store")
    val iabDiamond get() = on("iab_diamond")
    val enableAdTicket get() = on("enable_ad_ticket")
    val disableIAB get() = on("disable_iab")
}
