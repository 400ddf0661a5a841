/*
 * Returns true if any of eight DeviceFeatures flavor checks passes; ConstellationsFragment
 * evaluates it once, lazily, as its special mode.
 */
package com.ixvonix.lib

internal object ExcludedModesCheck : () -> Boolean {
    override fun invoke(): Boolean {
        return DeviceFeatures.isNightFlavor() || DeviceFeatures.isGalaxyFlavor() || DeviceFeatures.isNeonFlavor() || DeviceFeatures.isMidnightFlavor() || DeviceFeatures.isSpaceFlavor() || DeviceFeatures.isBlackFlavor() || DeviceFeatures.isStarFlavor() || DeviceFeatures.isDarkFlavor()
    }
}
