/*
 * Turns a store price given in micros into display text with US number formatting, and also
 * exposes the raw amount, the currency code and the symbol.
 */
package com.ixvonix.lib

import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

/** A product's price as the store reports it. */
class ProductPrice(val sku: String, private val micros: Long?, private val currency: String?) {

    fun formattedPrice(): String {
        val format = NumberFormat.getCurrencyInstance(Locale.US)
        currency?.let { format.currency = Currency.getInstance(it) }
        // For example, 1_990_000 micros is 1.99, shown as $1.99 for USD. Null micros shows 0.00. A
        // null currency keeps the US default of dollars, and an unknown code makes
        // Currency.getInstance throw IllegalArgumentException.
        return format.format((micros ?: 0L) / 1_000_000.0)
    }

    fun priceMicros(): Long? = micros

    fun currencyCode(): String? = currency

    fun currencySymbol(): String? = currency?.let { Currency.getInstance(it).getSymbol(Locale.US) }

    override fun toString() = "ProductPrice($sku, ${formattedPrice()})"
}
