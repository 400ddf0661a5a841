/*
 * Callers get the default product until updateSku has run.
 */
package com.ixvonix.lib

import com.norsalix.art.utils.FirebaseRemoteConfigManager

/** Which product sells unlimited hints now: the remote config picks one of the known products. */
object HintSkuManager {
    private val products = setOf(
        "29.99usd_unlimitedhints", "4.99usd_unlimitedhint", "9.99usd_unlimitedhints",
        "6.99usd_unlimitedhints_xmas", "3.99usd_unlimitedhints"
    )
    private var sku = "29.99usd_unlimitedhints"

    fun getUnlimitedHintsSku(): String = sku

    fun updateSku() {
        val remote = FirebaseRemoteConfigManager.getInstance().getRemoteValue("unlimited_hints_sku", sku)
        // A remote value outside products, null included, leaves sku as it was. The current sku is
        // also what the remote lookup falls back to.
        if (remote in products) sku = remote!!
    }
}
