/*
 * Build-time switches for one flavor. The theme and app checks each compare a constant with one
 * fixed name, and the price and label flags are fixed values, so screens branch on them without
 * any runtime setting.
 */
package com.ixvonix.lib

/**
 * The build flavor's look and store copy. This build is the default flavor: no colour theme, no
 * daily prices, the standard labels.
 */
object FlavorConfig {
    /**
     * Every theme check names a different value, so at most one of them is true in any build.
     */
    const val THEME = ""

    /**
     * Fixed for the build; no call changes these flags at run time.
     */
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
    /**
     * This check and the next return false whatever THEME is.
     */
    fun isSaleBadgeHidden() = false
    fun isChristmasThemeEnabled() = false

    /** Which app of the family this build is; the default flavor is none of them. */
    const val APP = ""

    /** This build's feedback screen offers only the basic options. */
    val minimalFeedback = false

    /** A jigsaw build without subscriptions. */
    val jigsawNoSubscription = false

    /**
     * The app checks follow the same pattern as the theme checks: each names a different APP
     * value, so at most one of them is true.
     */
    fun isJigsawPuzzle() = APP == "jigsaw_puzzle"
    fun isPixelColor() = APP == "pixel_color"
    fun isPixelPop() = APP == "pixel_pop"
    fun isFunapp() = APP == "funapp"
    fun isColorByPixel() = APP == "color_by_pixel"
    fun isColorByPixelVariant() = APP == "color_by_pixel_variant"
    fun isWonderColor() = APP == "wonder_color"
    fun isFancyColor() = APP == "fancy_color"
    fun isPaintingLand() = APP == "painting_land"
    fun isPaintingLandStarColor() = APP == "painting_land_star_color"
    fun is3DVolumeMaze() = APP == "3d_volume_maze"
    fun isColorByNumbers3DVolumeMaze() = APP == "color_by_numbers_3d_volume_maze"
    fun isPikPath() = APP == "pik_path"
    fun isPixelTiles() = APP == "pixel_tiles"
    fun isFreeMandala() = APP == "free_mandala"
    fun isFreeMandalaVariant() = APP == "free_mandala_variant"
    fun isCOG() = APP == "cog"
    fun isRelaxAndStress() = APP == "relax_and_stress"
    fun isStarColor() = APP == "star_color"
    fun isPixelArt3D() = APP == "pixel_art_3d"
    fun isPixelColorByNumber() = APP == "pixel_color_by_number"
    fun isSandBox3D() = APP == "sandbox_3d"
    fun isColorByNumber() = APP == "color_by_number"
    fun isColorByNumberVariant() = APP == "color_by_number_variant"
    fun isColorPuzzle() = APP == "color_puzzle"
    fun isColorPuzzleVariant() = APP == "color_puzzle_variant"
    fun isPixelMaze() = APP == "pixel_maze"
    fun isPixelMazeVariant() = APP == "pixel_maze_variant"
    /**
     * These two only return the flags declared above.
     */
    fun isJigsawNoSubscription() = jigsawNoSubscription
    fun isMinimalFeedback() = minimalFeedback
}
