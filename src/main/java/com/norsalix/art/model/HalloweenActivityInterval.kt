/*
 * Asks DeviceFeatures whether now lies in the window stored under its config key.
 */
package com.norsalix.art.model

import com.ixvonix.lib.DeviceFeatures

/** The Halloween in-app purchase sale, a window the remote config sets ("start,end" in ms). */
object HalloweenActivityInterval {
    @JvmStatic
    fun isInHalloweenIAPInterval(): Boolean = DeviceFeatures.isInInterval("halloween_iap_interval")
}
