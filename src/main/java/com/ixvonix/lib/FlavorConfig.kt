package com.ixvonix.lib

/**
 * The build flavor's look and store copy. This build is the default flavor: no colour theme, no
 * daily prices, the standard labels.
 */
object FlavorConfig {
    const val THEME = ""

    val showFullPlanPrice = false
    val showDailyPrice = false
    val useYearSubscribeLabel = false
    val useShortYearlyButtonText = false

    fun isPinkTheme() = THEME == "pink"
    fun isRedTheme() = THEME == "red"
    fun isRustTheme() = THEME == "rust"
    fun isRoseTheme() = THEME == "rose"
    fun isGoldTheme() = THEME == "gold"
    fun isLemonTheme() = THEME == "lemon"
    fun isAquaTheme() = THEME == "aqua"
    fun isButterTheme() = THEME == "butter"
    fun isBlushTheme() = THEME == "blush"
    fun isPureRedTheme() = THEME == "pure_red"
    fun isYellowTheme() = THEME == "yellow"
    fun isPeachTheme() = THEME == "peach"
    fun isCreamTheme() = THEME == "cream"
    fun isMagentaTheme() = THEME == "magenta"
    fun isCrimsonTheme() = THEME == "crimson"
    fun isScarletTheme() = THEME == "scarlet"
    fun isCherryTheme() = THEME == "cherry"
    fun isPurpleTheme() = THEME == "purple"
    fun isOrangeTheme() = THEME == "orange"
    fun isVermilionTheme() = THEME == "vermilion"
    fun isRubyTheme() = THEME == "ruby"
    fun isSaleBadgeHidden() = false
    fun isChristmasThemeEnabled() = false
}
