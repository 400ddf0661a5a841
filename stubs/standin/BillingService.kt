// Stand-in for the Play billing service, which can't be had here: a small product catalogue
// (the ids the app names; the price is the number an id starts with, in US dollars) and a
// purchase flow that answers unpaid. Only a test's own call may set `paid`.
package standin

object BillingService {
    const val SUBS = "subs"
    const val INAPP = "inapp"

    class Product(val sku: String, val type: String) {
        val priceMicros: Long = (sku.takeWhile { it.isDigit() || it == '.' }.toDouble() * 1_000_000).toLong()
        val currencyCode = "USD"
    }

    private val catalogue = (listOf(
        "4.99usd_week", "4.99usd_week_discount", "9.99usd_month_discount", "5.99usd_month_discount",
        "12.99usd_month", "89.99usd_year", "59.99usd_year_discount", "39.99usd_year_xmas", "39.99usd_year",
        "9.99usd_year_discount"
    ).map { Product(it, SUBS) } + listOf(
        "1.99usd_12hints", "5.99usd_50hints", "29.99usd_unlimitedhints", "4.99usd_unlimitedhint",
        "9.99usd_unlimitedhints", "6.99usd_unlimitedhints_xmas", "3.99usd_unlimitedhints", "6.99_remove_ads",
        "5.99usd_removeads", "2.99usd_princess_event"
    ).map { Product(it, INAPP) }).associateBy { it.sku }

    private val owned = mutableSetOf<String>()

    /** Whether the store charges the user; false: every purchase is declined. */
    @JvmStatic
    var paid = false

    @JvmStatic
    fun queryProducts(): List<Product> = catalogue.values.toList()

    /** Buys a product of the catalogue; false when the purchase was not paid. */
    @JvmStatic
    fun purchase(sku: String, type: String): Boolean {
        val product = catalogue[sku] ?: return false
        if (!paid || product.type != type) return false
        owned += sku
        return true
    }

    @JvmStatic
    fun isOwned(sku: String) = sku in owned

    /** Forgets every purchase and declines again (for tests). */
    @JvmStatic
    fun reset() {
        owned.clear()
        paid = false
    }
}
