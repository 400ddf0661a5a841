/*
 * Each property asks the remote config manager on every access, so a value fetched later takes
 * effect without a restart. Nothing is cached here.
 */
package com.ixvonix.lib

import com.norsalix.art.utils.FirebaseRemoteConfigManager

/** Feature switches the remote config turns on; off unless the defaults turn them on. */
object RemoteFlags {
    /**
     * Every flag goes through this one lookup, so adding a flag means adding one more getter with
     * its key.
     */
    private fun on(key: String) = FirebaseRemoteConfigManager.getInstance().isOn(key)

    val enableNewEventTab get() = on("enable_new_event_tab")
    val halloweenStore get() = on("halloween_store")
    val enableSkin get() = on("enable_skin")
    val switchAutoChangeColor get() = on("switch_auto_change_color")
    val doubleHints get() = on("double_hints")
    val enableTreasureChest get() = on("enable_treasure_chest")
    val paintAnimEffect get() = on("paint_anim_effect")
    val disableIAB get() = on("disable_iab")
    val enableAccount get() = on("enable_account")
    val iabDiamond get() = on("iab_diamond")
    val enableAdTicket get() = on("enable_ad_ticket")
    val showVideoAdLabel get() = on("show_video_ad_label")
    val enableAchievement get() = on("enable_achievement")
    val enableCollection get() = on("enable_collection")
    /**
     * Premium status here comes from the remote switch like the other flags, not from any purchase
     * record.
     */
    val isPremiumUser get() = on("premium_user")
    /** A free task first shows an ad once. */
    val enterAdEnabled get() = on("enter_ad")
    val enableCollect get() = on("enable_collect")
    /** Lists end with the "explore more" footer. */
    val enableModule get() = on("enable_module")
    val enableBadgeQuest get() = on("enable_badge_quest")
}
