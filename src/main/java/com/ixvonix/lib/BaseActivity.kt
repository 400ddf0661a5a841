/*
 * Shared screen base: onCreate builds the views first, then subscribes to the CouponViewModel's
 * prices, purchase results and granted hints, but only on screens that return a price listener. A
 * store tap goes through setupPurchaseView to one of two paths. One is purchase, which shows
 * loading and asks the view model to buy. The other is a rewarded ad whose reward becomes hints.
 */
package com.ixvonix.lib

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.coloring.book.coloring.game.paint.by.number.color.page.R
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

/**
 * The app's base for every screen: onCreate builds the views through initView(). A store screen
 * also binds products to views with setupPurchaseView and hears their prices through
 * getPriceListener(); purchases go through CouponViewModel to the billing service, and the hints
 * they grant come back through playHintAnimation.
 */
open class BaseActivity : AppCompatActivity() {

    abstract class PriceListener {
        abstract fun onPricesUpdated(prices: HashMap<String, ProductPrice>)
    }

    /**
     * ViewModelProvider(this) keeps one instance per activity across configuration changes; its
     * init queries every product, so the first access runs that query.
     */
    val couponViewModel: CouponViewModel by lazy { ViewModelProvider(this).get(CouponViewModel::class.java) }

    private val hintAd by lazy { AdManagerFactory.create() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        // Returning here skips all three observers. On a screen without a price listener, purchase
        // results, the hideLoading after a purchase and playHintAnimation never arrive.
        val listener = getPriceListener() ?: return
        couponViewModel.productDetailMap.observe(this) { prices ->
            listener.onPricesUpdated(HashMap<String, ProductPrice>().apply {
                // Products whose price is null are left out, and the listener gets a fresh map on
                // every update.
                prices.forEach { (sku, price) -> if (price != null) put(sku, price) }
            })
        }
        couponViewModel.purchaseState.observe(this) { state ->
            hideLoading()
            onPurchaseStateChanged(state)
        }
        couponViewModel.hintsGranted.observe(this) { playHintAnimation(it) }
    }

    open fun initView() {}

    open fun getPriceListener(): PriceListener? = null

    open fun getPageName(): String = javaClass.simpleName

    open fun getPageTitle(): String = getPageName()

    /** Where the user came from: the "from" extra. */
    open fun getPageSource(): String? = intent?.getStringExtra("from")

    open fun showLoading() {}

    open fun hideLoading() {}

    open fun playHintAnimation(number: Int) {}

    open fun onPurchaseStateChanged(state: Int) {}

    /** A tap on the view buys the product; with no product it plays a rewarded ad for a hint. */
    fun setupPurchaseView(view: View?, sku: String?, skuType: String?, extra: String?) {
        view?.setOnClickListener {
            Analytics.tracker.logEvent(BundleFactory.bundleOf("sku", sku ?: "ad"), "store_purchase_onClick")
            // No product means the rewarded-ad path, logged as "ad"; a missing product type falls
            // back to "inapp".
            if (sku == null) watchAdForHint() else purchase(sku, skuType ?: "inapp")
        }
    }

    fun purchase(sku: String, skuType: String) {
        showLoading()
        couponViewModel.launchPurchase(this, sku, skuType)
    }

    fun purchasePlan(plan: SubscriptionPlan) = purchase(plan.currentSku(), plan.skuType)

    private fun watchAdForHint() {
        showLoading()
        // Loading shows until the ad loads or fails to load; the reward goes to grantHints, which
        // posts hintsGranted and so reaches playHintAnimation.
        hintAd.load(this, object : AdManager.AdListener() {
            override fun onAdLoaded(ad: Any?) {
                hideLoading()
                hintAd.show(this@BaseActivity, this)
            }

            override fun onAdFailedToLoad(error: String?) = hideLoading()

            override fun onRewarded(amount: Int, type: String?) = couponViewModel.grantHints(amount)
        })
    }

    fun openTermsOfService() = openLink(getString(R.string.terms_of_service_url))

    fun openPrivacyPolicy() = openLink(getString(R.string.privacy_policy_url))

    private fun openLink(url: String) = startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))

    /** The user leaves the store without buying. */
    fun onStoreClose() = Analytics.tracker.logEvent(BundleFactory.bundleOf("page", getPageName()), "store_close")

    companion object {
        /** Whether this install sees the store test's layout. */
        var isStoreTest = false

        /** A price in the currency's own format; null without a currency. */
        fun formatOriginalPrice(currencyCode: String?, price: Float): String? = currencyCode?.let {
            // Locale.US fixes grouping and the decimal point while the currency picks symbol and
            // fraction digits: "USD" with 4.99f gives "$4.99". An unknown code makes
            // Currency.getInstance throw.
            NumberFormat.getCurrencyInstance(Locale.US).apply { currency = Currency.getInstance(it) }.format(price)
        }
    }
}
