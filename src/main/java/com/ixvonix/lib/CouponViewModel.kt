/*
 * Billing state of one screen. Init asks BillingService once for every product and publishes the
 * prices. launchPurchase buys, applies what a paid product grants and then publishes the result,
 * and grantHints adds to the stored hint count. Several public LiveData names point at the same
 * sources, so observers of any alias see the same updates.
 */
package com.ixvonix.lib

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.norsalix.art.PaintingApplication
import com.norsalix.art.activity.ChristmasPromotionActivity
import standin.BillingService

/**
 * The app's purchases: the store's prices, buying a product, and what a paid product grants
 * (hints are kept in misc_prefs).
 */
class CouponViewModel : ViewModel() {

    private val prices = MutableLiveData<Map<String, ProductPrice?>>()
    private val state = MutableLiveData<Int>()
    private val granted = MutableLiveData<Int>()
    private val coupon = MutableLiveData<ProductPrice?>()
    /**
     * Read once at construction; after that only a remove-ads purchase through launchPurchase
     * changes it.
     */
    private val removeAd = MutableLiveData(ownsRemoveAds())

    /** Every product's price, by product id. */
    val productDetailMap: LiveData<Map<String, ProductPrice?>> get() = prices

    /** PURCHASED or NOT_PURCHASED after each purchase the user made. */
    val purchaseState: LiveData<Int> get() = state

    /** How many hints the last paid purchase or rewarded ad granted. */
    val hintsGranted: LiveData<Int> get() = granted

    /** The remove-ads offer: its sale product in the Halloween IAP interval, else the regular one. */
    val couponLiveData: LiveData<ProductPrice?> get() = coupon

    /** Whether the user owns remove-ads (either of its products). */
    val removeAdStatePurchased: LiveData<Boolean> get() = removeAd

    /** The prices and the purchase results under the names the event dialogs use. */
    val productsLiveData: LiveData<Map<String, ProductPrice?>> get() = prices
    val skuList: LiveData<Map<String, ProductPrice?>> get() = prices
    val purchaseLiveData: LiveData<Int> get() = state
    val purchased: LiveData<Int> get() = state

    init {
        // Duplicate product ids keep the last entry, as associate does.
        val map = BillingService.queryProducts().associate {
            it.sku to ProductPrice(it.sku, it.priceMicros, it.currencyCode)
        }
        prices.value = map
        // Null when the offer's current product isn't in the queried list.
        coupon.value = map[SubscriptionPlan.REMOVE_AD_BUTTON.currentSku()]
    }

    fun launchPurchase(context: Context, sku: String, skuType: String) {
        val paid = BillingService.purchase(sku, skuType)
        // Grants run before the result is set, and LiveData setValue notifies at once. So
        // hintsGranted observers fire before purchaseState ones, and a screen plays its hint
        // animation before onPurchaseStateChanged.
        if (paid) {
            HINT_PACKS[sku]?.let { grantHints(it) }
            // Any of the unlimited-hint products sets the same single flag, which
            // hasUnlimitedHints reads.
            if (sku in UNLIMITED_HINTS) PrefUtils.putBoolean(context, "prefUnlimitedHints", true)
            if (sku in REMOVE_ADS) removeAd.value = true
        }
        state.value = if (paid) PURCHASED else NOT_PURCHASED
    }

    /** The event tab's floating coupon button opens the store the promotions use. */
    fun onFloatButtonClick(activity: FragmentActivity) =
        activity.startActivity(ChristmasPromotionActivity.createIntent(activity, false, from = "event_float_button"))

    fun purchase(activity: Activity, sku: String, skuType: String) = launchPurchase(activity, sku, skuType)

    /**
     * Needs the application context to be set; the !! throws otherwise.
     */
    fun hasUnlimitedHints() = PrefUtils.getBoolean(PaintingApplication.appContext!!, "prefUnlimitedHints", false)

    /** Whether the user has a subscription or has removed the ads. */
    fun isVip() = VIP_SKUS.any { BillingService.isOwned(it) }
    fun isPremium() = isVip()
    fun isSubscribed() = SubscriptionPlan.values().any { BillingService.isOwned(it.sku) }
    /** Buys remove-ads at the offer's current product. */
    fun purchaseRemoveAd(context: Context) =
        launchPurchase(context, SubscriptionPlan.REMOVE_AD_BUTTON.currentSku(), BillingService.INAPP)

    /** Adds hints to the user's count. */
    fun grantHints(count: Int) {
        val context = PaintingApplication.appContext!!
        // Read, add, write: with 5 stored and 12 granted, the count becomes 17. PrefUtils takes
        // the default or value before the key.
        PrefUtils.putInt(context, PrefUtils.getInt(context, 0, "prefHintCount") + count, "prefHintCount")
        granted.value = count
    }

    companion object {
        const val NOT_PURCHASED = 0
        const val PURCHASED = 1

        @JvmStatic
        fun ownsRemoveAds() = REMOVE_ADS.any { BillingService.isOwned(it) }

        /**
         * Every plan's sku plus only one of the two REMOVE_ADS products.
         */
        private val VIP_SKUS = SubscriptionPlan.values().map { it.sku } + "5.99usd_removeads"
        /**
         * Maps a product id to the hints each purchase grants; other ids grant none.
         */
        private val HINT_PACKS = mapOf("1.99usd_12hints" to 12, "5.99usd_50hints" to 50)
        private val REMOVE_ADS = setOf("6.99_remove_ads", "5.99usd_removeads")
        private val UNLIMITED_HINTS = setOf(
            "29.99usd_unlimitedhints", "4.99usd_unlimitedhint", "9.99usd_unlimitedhints",
            "6.99usd_unlimitedhints_xmas", "3.99usd_unlimitedhints"
        )
    }
}
