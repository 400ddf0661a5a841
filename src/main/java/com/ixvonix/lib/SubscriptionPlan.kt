/*
 * Each constant pairs a product id with its billing type: "subs" for subscriptions and "inapp" for
 * the one-time remove-ads product. Some constants share a product id, so an id does not identify a
 * single constant.
 */
package com.ixvonix.lib

/** The store's plans and the product each one buys. */
enum class SubscriptionPlan(val sku: String, val skuType: String) {
    WEEKLY("4.99usd_week", "subs"),
    WEEKLY_DISCOUNT("4.99usd_week_discount", "subs"),
    MONTHLY("12.99usd_month", "subs"),
    MONTHLY_DISCOUNT("9.99usd_month_discount", "subs"),
    MONTHLY_XMAS_DISCOUNT("5.99usd_month_discount", "subs"),
    /**
     * Has the same product id as MONTHLY_DISCOUNT, so both buy the same product.
     */
    MONTHLY_DISCOUNT_TEST("9.99usd_month_discount", "subs"),
    YEARLY("89.99usd_year", "subs"),
    YEARLY_DISCOUNT("59.99usd_year_discount", "subs"),
    YEARLY_XMAS_DISCOUNT("9.99usd_year_discount", "subs"),
    YEARLY_XMAS_DISCOUNT_3999("39.99usd_year_xmas", "subs"),
    YEARLY_DISCOUNT_3999("39.99usd_year", "subs"),
    /**
     * Has the same product id as YEARLY_DISCOUNT.
     */
    YEARLY_DISCOUNT_TEST("59.99usd_year_discount", "subs"),
    /**
     * The only "inapp" entry, so SkuConfig's list of subscription ids leaves it out.
     */
    REMOVE_AD_BUTTON("6.99_remove_ads", "inapp");

    /** The remove-ads product is on sale during the Halloween IAP interval. */
    fun currentSku(): String =
        if (this == REMOVE_AD_BUTTON && com.norsalix.art.model.HalloweenActivityInterval.isInHalloweenIAPInterval()) "5.99usd_removeads" else sku
}
