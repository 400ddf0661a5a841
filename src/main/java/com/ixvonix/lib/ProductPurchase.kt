package com.ixvonix.lib

/** A purchase the user asked for, and whether the store reported it paid. */
data class ProductPurchase(val sku: String?, val skuType: String?, val purchased: Boolean = false)
