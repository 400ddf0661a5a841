/*
 * Maps an ad location to a one-unit list.
 */
package com.ixvonix.lib

/** An ad unit of the ad network, by its id. */
data class AdUnit(val id: String)

/** The ad units that serve each ad location of the app. */
object AdUnits {
    /** Every rewarded location shares the app's one rewarded unit. */
    private const val REWARD_UNIT = "reward_unlock"
    private val REWARDED = setOf("ad_location_unlock", "ad_location_unlock_new", "ad_location_reward")

    /**
     * For example "ad_location_unlock" gives [AdUnit("reward_unlock")], and any other location,
     * say "banner", gives a unit whose id is that name.
     */
    @JvmStatic
    fun forLocation(location: String): List<AdUnit> = listOf(AdUnit(if (location in REWARDED) REWARD_UNIT else location))
}
