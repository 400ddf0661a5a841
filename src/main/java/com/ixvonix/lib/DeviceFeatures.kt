/*
 * Answers feature questions from remote config values at the moment of each call. Every switch
 * reads its key afresh through on, and each holiday window parses "start,end" through
 * isInInterval, so newly applied config shows at the next call. Nothing is cached here: the two
 * lazyOf properties wrap a value that has already been read and build a new Lazy on every access.
 * isLiteBuild and isEmbeddedBuild alone ignore the config.
 */
package com.ixvonix.lib

import com.norsalix.art.utils.FirebaseRemoteConfigManager

/**
 * The experiments this install takes part in and the promotion windows, as the remote config
 * sets them: a switch is "on" or "off" (off by default), a window is "start,end" in ms.
 */
object DeviceFeatures {
    private fun on(key: String) = FirebaseRemoteConfigManager.getInstance().isOn(key)

    /** Whether now lies in the window the remote config gives under the key. */
    @JvmStatic
    fun isInInterval(key: String): Boolean {
        // Parts that are not whole numbers after trimming drop out. "1000, 2000" gives two bounds,
        // while "1000,x" or a missing value gives fewer. The !! throws if the manager returns null
        // in spite of the default.
        val bounds = FirebaseRemoteConfigManager.getInstance().getRemoteValue(key, "")!!
            .split(',').mapNotNull { it.trim().toLongOrNull() }
        val now = System.currentTimeMillis()
        // The start counts and the end does not: with "1000,2000", a now of 1000 is inside and
        // 2000 is outside. Three numbers, or reversed ones such as "2000,1000", never match.
        return bounds.size == 2 && now >= bounds[0] && now < bounds[1]
    }

    /**
     * The four holiday windows differ only in their keys, so windows may overlap and more than one
     * may be true at a time.
     */
    @JvmStatic fun isInHalloweenInterval() = isInInterval("halloween_interval")
    @JvmStatic fun isInChristmasInterval() = isInInterval("christmas_interval")
    @JvmStatic fun isInBlackFridayInterval() = isInInterval("black_friday_interval")
    @JvmStatic fun isInCyberMondayInterval() = isInInterval("cyber_monday_interval")

    /**
     * Each switch reads its own key; nothing here stops related switches, such as the two store
     * choices, from being on together.
     */
    @JvmStatic fun useUnifiedStore() = on("use_unified_store")
    @JvmStatic fun useChristmasPromotionStore() = on("use_christmas_promotion_store")
    @JvmStatic fun useWeeklyPriceDisplay() = on("use_weekly_price_display")
    @JvmStatic fun getIsLimitation3NewVersion() = on("limitation3_new_version")
    @JvmStatic fun isInSuperPriceScoreACTest11Variant2() = on("super_price_score_ac_test11_variant2")
    @JvmStatic fun isChristmasBannerEnabled() = on("christmas_banner")

    /** Test pushes send the fixed sample message instead of one built for the style. */
    @JvmStatic fun isEnabled() = on("test_push_sample")
    @JvmStatic fun isColorizeStyle() = on("colorize_style")
    @JvmStatic fun isGroupedStyle() = on("grouped_style")
    @JvmStatic fun isLevelStyle() = on("level_style")
    @JvmStatic fun isWidgetEnabled() = on("widget_enabled")
    @JvmStatic fun isLogOutHidden() = on("log_out_hidden")
    @JvmStatic fun hidesStoreArrow() = on("hide_store_arrow")
    @JvmStatic fun hidesVipArrow() = on("hide_vip_arrow")
    @JvmStatic fun hidesRemoveAdsArrow() = on("hide_remove_ads_arrow")
    @JvmStatic fun isAdTicketEnabled() = on("ad_ticket")
    @JvmStatic fun isAdTicketHintEnabled() = on("ad_ticket_hint")
    @JvmStatic fun isRemoveAdEnabled() = on("remove_ad")
    @JvmStatic fun isRemoveAdFlow() = on("remove_ad_flow")
    @JvmStatic fun isRewardAvailable() = on("reward_available")
    val countdownHidden get() = on("countdown_hidden")

    @JvmStatic fun isDarkTextStyle() = on("dark_text_style")
    @JvmStatic fun isPurpleStyle() = on("purple_style")
    @JvmStatic fun isLightTextStyle() = on("light_text_style")
    @JvmStatic fun isLongPressDisabled() = on("long_press_disabled")
    @JvmStatic fun hidesProgressLabel() = on("hide_progress_label")

    /** My Works: the top view is hidden (GONE when isTopViewGone or lite mode, else INVISIBLE). */
    val hideTopView get() = lazyOf(on("hide_top_view"))
    @JvmStatic fun isTopViewGone() = on("top_view_gone")
    @JvmStatic fun isLiteMode() = on("lite_mode")
    @JvmStatic fun isCollectionHidden() = on("collection_hidden")
    @JvmStatic fun isSyncDetailsHidden() = on("sync_details_hidden")
    /** My Works: the selected tab gets a bold face and the others MineTabDefaultStyle's. */
    val tabTypefaceSwitch get() = lazyOf(on("tab_typeface_switch"))
    @JvmStatic fun useRobotoMediumFont() = on("roboto_medium_font")
    /** The scroll-to-top button waits for a scroll of a whole page height instead of any scroll. */
    @JvmStatic fun useScrollOffsetThreshold() = on("scroll_offset_threshold")
    /** This install may not open the painting screen. */
    @JvmStatic fun isRestricted() = on("restricted_mode")

    /** The dark flavours of the app, which show the events in their dark look. */
    @JvmStatic fun isNightFlavor() = on("night_flavor")
    /**
     * The flavours are separate switches; none excludes another here, so callers decide which one
     * wins when several are on.
     */
    @JvmStatic fun isGalaxyFlavor() = on("galaxy_flavor")
    @JvmStatic fun isNeonFlavor() = on("neon_flavor")
    @JvmStatic fun isMidnightFlavor() = on("midnight_flavor")
    @JvmStatic fun isSpaceFlavor() = on("space_flavor")
    @JvmStatic fun isBlackFlavor() = on("black_flavor")
    @JvmStatic fun isStarFlavor() = on("star_flavor")
    @JvmStatic fun isDarkFlavor() = on("dark_flavor")

    /** The dark skins of the app; the theme screen draws its header light on them. */
    @JvmStatic fun isNightSkin() = on("night_skin")
    /**
     * The same holds for skins: each key is read on its own.
     */
    @JvmStatic fun isGalaxySkin() = on("galaxy_skin")
    @JvmStatic fun isNeonSkin() = on("neon_skin")
    @JvmStatic fun isMidnightSkin() = on("midnight_skin")
    @JvmStatic fun isSpaceSkin() = on("space_skin")
    @JvmStatic fun isCosmicSkin() = on("cosmic_skin")
    @JvmStatic fun isShadowSkin() = on("shadow_skin")
    @JvmStatic fun isOceanSkin() = on("ocean_skin")
    @JvmStatic fun isStarrySkin() = on("starry_skin")
    @JvmStatic fun isNoirSkin() = on("noir_skin")
    @JvmStatic fun isDuskSkin() = on("dusk_skin")
    @JvmStatic fun isEclipseSkin() = on("eclipse_skin")
    @JvmStatic fun isAuroraSkin() = on("aurora_skin")
    @JvmStatic fun isOnyxSkin() = on("onyx_skin")
    @JvmStatic fun isCarbonSkin() = on("carbon_skin")
    @JvmStatic fun isObsidianSkin() = on("obsidian_skin")
    @JvmStatic fun isVelvetSkin() = on("velvet_skin")
    @JvmStatic fun isInkSkin() = on("ink_skin")
    @JvmStatic fun isMoonSkin() = on("moon_skin")

    /** This build is the full app, neither the lite nor the embedded one. */
    @JvmStatic fun isLiteBuild() = false
    /**
     * Fixed at false rather than read from the config, so no remote value can turn this build into
     * the embedded one.
     */
    @JvmStatic fun isEmbeddedBuild() = false

    /** Task list layouts. */
    @JvmStatic fun isCompactMode() = on("compact_mode")
    /**
     * Each layout switch is read on its own, and several may be on together.
     */
    @JvmStatic fun isNewestVersion() = on("newest_version")
    @JvmStatic fun isSpecialA() = on("special_a")
    @JvmStatic fun isSpecialB() = on("special_b")
    @JvmStatic fun isSpecialC() = on("special_c")
    @JvmStatic fun isSpecialD() = on("special_d")
    @JvmStatic fun isSpecialE() = on("special_e")
    @JvmStatic fun isSpecialF() = on("special_f")
    @JvmStatic fun isSpecialG() = on("special_g")
    @JvmStatic fun isSpecialH() = on("special_h")
    @JvmStatic fun isAltLayout() = on("alt_layout")
    @JvmStatic fun shouldShowNewLayout() = on("new_layout")
    @JvmStatic fun isExperimentA() = on("experiment_a")
    @JvmStatic fun isExperimentB() = on("experiment_b")
    @JvmStatic fun isFoldable() = on("foldable")
    @JvmStatic fun isWide() = on("wide")
}
