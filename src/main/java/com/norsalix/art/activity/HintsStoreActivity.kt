/*
 * Hint and subscription store built on BillingActivity. initView inflates the layout, finds the
 * price labels and ties each purchase tile to a product id and type through setupPurchaseView:
 * "subs" for the weekly plan and "inapp" for the others, while the ad-hint tile gets nulls. Prices
 * arrive through the PriceUpdateListener returned by getPriceListener, which matches product ids
 * and writes formatted prices into the labels. Those ids must match the ones passed to
 * setupPurchaseView. showLoading and hideLoading toggle the touch-blocking overlay together with a
 * LoadingHelper, and playHintAnimation plays the reward notification.
 */
package com.norsalix.art.activity

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.coloring.book.coloring.game.paint.by.number.color.page.R
import com.ixvonix.lib.ActivityClickListener
import com.ixvonix.lib.BaseActivity
import com.ixvonix.lib.BillingActivity
import com.ixvonix.lib.FontCache
import com.ixvonix.lib.LoadingHelper
import com.ixvonix.lib.PrivacyPolicyClickListener
import com.ixvonix.lib.ProductPrice
import com.ixvonix.lib.RewardNotifyCallback
import com.ixvonix.lib.TermsClickListener
import com.norsalix.art.view.RewardNotifyView
import com.safedk.android.analytics.brandsafety.DetectTouchUtils

class HintsStoreActivity : BillingActivity() {
    private val priceListener = PriceUpdateListener()


    /**
     * It is an inner class so it can write the activity's lateinit labels. If prices arrive before
     * initView has assigned them, Kotlin throws. Ids not listed are ignored.
     */
    private inner class PriceUpdateListener : BaseActivity.PriceListener() {
        override fun onPricesUpdated(prices: HashMap<String, ProductPrice>) {
            prices.entries.forEach { (skuId, skuDetails) ->
                when (skuId) {
                    "4.99usd_week" -> {
                        // Only the weekly price goes through the price_per_week format string. The
                        // other prices are shown as formattedPrice returns them.
                        weeklyPlanPrice.text = getString(R.string.price_per_week, skuDetails.formattedPrice())
                    }

                    "1.99usd_12hints" -> {
                        hintsPlan12Price.text = skuDetails.formattedPrice()
                    }

                    "5.99usd_50hints" -> {
                        hintsPlan50Price.text = skuDetails.formattedPrice()
                    }

                    "29.99usd_unlimitedhints" -> {
                        hintsPlanUnlimitedPrice.text = skuDetails.formattedPrice()
                    }

                    "6.99_remove_ads" -> {
                        removeAdPrice.text = skuDetails.formattedPrice()
                    }
                }
            }
        }

    }

    lateinit var loadView: View

    private lateinit var rewardNotifyView: RewardNotifyView
    private lateinit var weeklyPlanPrice: TextView
    private lateinit var removeAdPrice: TextView

    private lateinit var hintsPlan12Price: TextView
    private lateinit var hintsPlan50Price: TextView
    private lateinit var hintsPlanUnlimitedPrice: TextView

    /**
     * It is attached and shown in showLoading and dismissed in hideLoading, alongside the loadView
     * overlay.
     */
    private val billingManager = LoadingHelper()

    /**
     * Built once with this activity and code 21, and passed to every startNotify call.
     */
    private val rewardCallback = RewardNotifyCallback(this, 21)

    @SuppressLint("WrongViewCast", "ClickableViewAccessibility")
    override fun initView() {
        setContentView(R.layout.activity_hints_store)
        // Declared nullable, so the close listener below is attached through a safe call and is
        // skipped if the layout has no such view.
        val closeView: ImageView? = findViewById(R.id.close)
        val hintUnlimitedView = findViewById<View>(R.id.hint_unlimited)
        val hint12View = findViewById<View>(R.id.hint_12)
        val hint50View = findViewById<View>(R.id.hint_50)
        val adHintView = findViewById<View>(R.id.ad_hint)

        val weekView = findViewById<View>(R.id.week)
        val removeAdView = findViewById<View>(R.id.cl_remove_ad_container)

        loadView = findViewById(R.id.loading)
        // Swallow touches while the loading overlay is shown
        loadView.setOnTouchListener { _, _ -> true }

        rewardNotifyView = findViewById(R.id.reward_notify)
        // The week and hint price labels are looked up inside their tile views, so the search is
        // scoped to each tile rather than the whole layout.
        weeklyPlanPrice = weekView.findViewById(R.id.week_price)
        removeAdPrice = findViewById(R.id.tv_remove_ad_price)
        hintsPlan12Price = hint12View.findViewById(R.id.hint_12_price)
        hintsPlan50Price = hint50View.findViewById(R.id.hint_50_price)
        hintsPlanUnlimitedPrice = hintUnlimitedView.findViewById(R.id.hint_unlimited_price)

        findViewById<TextView>(R.id.title).apply {
            // The title font is loaded through FontCache by asset file name.
            typeface = FontCache.getTypeface(this@HintsStoreActivity, "Exo2-Black.ttf")
        }

        closeView?.setOnClickListener(ActivityClickListener(this, 10))

        findViewById<View>(R.id.tv_privacy_policy).setOnClickListener(PrivacyPolicyClickListener(this, 8))
        findViewById<View>(R.id.tv_terms_of_service).setOnClickListener(TermsClickListener(this, 10))

        setupPurchaseView(
            weekView,
            "4.99usd_week",
            "subs",
            null
        )

        setupPurchaseView(
            removeAdView,
            "6.99_remove_ads",
            "inapp",
            null)

        setupPurchaseView(
            hintUnlimitedView,
            "29.99usd_unlimitedhints",
            "inapp",
            null
        )

        setupPurchaseView(
            hint50View,
            "5.99usd_50hints",
            "inapp",
            null
        )

        setupPurchaseView(
            hint12View,
            "1.99usd_12hints",
            "inapp",
            null
        )

        // The ad-hint tile is set up with no product id, type or extra argument.
        setupPurchaseView(
            adHintView,
            null,
            null,
            null
        )
    }

    /**
     * Visibility and alpha are reset before the count is set, so a view left hidden or faded by an
     * earlier run shows fully again.
     */
    override fun playHintAnimation(notifyCount: Int) {
        rewardNotifyView.visibility = View.VISIBLE
        rewardNotifyView.alpha = 1f
        rewardNotifyView.setNotifyCount(notifyCount)
        rewardNotifyView.startNotify(rewardCallback)
    }

    /**
     * The helper is attached to this activity before show is called.
     */
    override fun showLoading() {
        loadView.visibility = View.VISIBLE
        billingManager.attach(this)
        billingManager.show(this)
    }

    override fun hideLoading() {
        loadView.visibility = View.GONE
        billingManager.dismiss()
    }

    override fun getPriceListener(): BaseActivity.PriceListener {
        return priceListener
    }

    override fun getPageName(): String = "HintsStoreActivity"

    override fun getPageTitle(): String = "HintStore"

    override fun onBackPressed() {
        // onStoreClose runs before finish, and super.onBackPressed is never called.
        onStoreClose()
        finish()
    }

    companion object {
        const val DEFAULT_VALUE: Int = 0
    }

    /**
     * Same touch reporting under "bolts" as the other screens, and the super result is returned
     * unchanged.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        DetectTouchUtils.activityOnTouch("bolts", ev)
        return super.dispatchTouchEvent(ev)
    }
}
