/*
 * Runs a store screen that sells subscriptions (weekly, monthly, a yearly plan and a holiday
 * yearly plan that replaces it) and one-time hint and remove-ads packs. initView inflates one of
 * two layouts, binds the views, wires the click listeners and selects a default yearly plan
 * through updatePlanUi. That method toggles stacked normal and selected views to mark the chosen
 * plan. Price results reach StorePriceUpdateListener, which the base class obtains through
 * getPriceListener, and each product id writes its own price views. halloweenIapActive is read
 * once and decides both which yearly card is shown and which price fills the subscribe
 * description. In the store-test layout the screen also observes a paged painting list and feeds
 * it to an auto-scrolling strip and a gallery.
 */
package com.norsalix.art.activity

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.graphics.Paint
import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagedList
import com.coloring.book.coloring.game.paint.by.number.color.page.R
import com.facebook.shimmer.ShimmerFrameLayout
import com.ixvonix.lib.Analytics
import com.ixvonix.lib.AutoScrollPaintingAdapter
import com.ixvonix.lib.BaseActivity
import com.ixvonix.lib.BlockTouchListener
import com.ixvonix.lib.ClaimClickListener
import com.ixvonix.lib.CouponViewModel
import com.ixvonix.lib.DeviceUtils
import com.ixvonix.lib.DimenUtils
import com.ixvonix.lib.FlavorConfig
import com.ixvonix.lib.FontCache
import com.ixvonix.lib.HalloweenYearPlanClickListener
import com.ixvonix.lib.HintSkuManager
import com.ixvonix.lib.ResultStatus
import com.ixvonix.lib.LoadingHelper
import com.ixvonix.lib.PagedListUtils
import com.ixvonix.lib.PaintingListViewModel
import com.ixvonix.lib.PaintingListViewModelFactory
import com.ixvonix.lib.PrefUtils
import com.ixvonix.lib.ProductPrice
import com.ixvonix.lib.PromotionConfig
import com.ixvonix.lib.Resource
import com.ixvonix.lib.StoreActionClickListener
import com.ixvonix.lib.StoreButtonClickListener
import com.ixvonix.lib.StoreTitleRunnable
import com.ixvonix.lib.StringUtils
import com.ixvonix.lib.SubscriptionPlan
import com.ixvonix.lib.UnderlineClickListener
import com.ixvonix.lib.WeekPlanClickListener
import com.ixvonix.lib.YearPlanClickListener
import com.norsalix.art.model.HalloweenActivityInterval
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.view.AutoScrollRecyclerView
import com.norsalix.art.view.GalleryRecyclerView
import com.norsalix.art.view.HalloweenPromotionStoreHintsPlanView
import com.norsalix.art.view.PromotionRemoveAdsView
import com.safedk.android.analytics.brandsafety.DetectTouchUtils
import java.util.Calendar
import java.util.Date

/**
 * Fields are bound in initView. The lateinit ones are read without null checks, so any access
 * before initView throws UninitializedPropertyAccessException. The nullable ones are reached with
 * ?. and are skipped quietly when the inflated layout lacks the view.
 */
class HalloweenPromotionStoreActivity : BaseActivity() {
    lateinit var tvTopTitle: AppCompatTextView
    var tvTopTitleShadow: AppCompatTextView? = null
    var tvDate: AppCompatTextView? = null
    lateinit var ivCloseBtn: AppCompatImageView
    /**
     * Bound only for the red theme outside store test. Otherwise it stays null, and the remove-ads
     * price branches in onPricesUpdated write nothing to it.
     */
    var removeAdsView: PromotionRemoveAdsView? = null
    /**
     * The remove-ads card among the hint plans. In store test its tv_action child receives the
     * remove-ads price.
     */
    var removeAdsHintPlan: HalloweenPromotionStoreHintsPlanView? = null
    var removeAdsActionText: AppCompatTextView? = null

    /**
     * Full-screen overlay shown by showLoading and hidden by hideLoading.
     */
    lateinit var loadView: View

    //weekly
    var weekPlanLayout: View? = null
    /**
     * Each plan card holds a normal view and a selected view stacked in the same place.
     * updatePlanUi makes one visible and the other INVISIBLE, so the selection can change without
     * the card resizing.
     */
    var weekPlanNormal: View? = null
    var weekPlanSelected: View? = null
    /**
     * Both variants always receive the same price text, so switching the selection never changes
     * the shown price.
     */
    var weekPriceNormal: AppCompatTextView? = null
    var weekPriceSelected: AppCompatTextView? = null

    //monthly
    lateinit var monthlyPlan: View
    lateinit var monthlyPlanNormal: View
    lateinit var monthlyPlanSelected: View
    lateinit var tvMonthlyPlanPriceNormal: AppCompatTextView
    /**
     * Bound only when FlavorConfig.showDailyPrice is set and the layout defines a view named
     * tv_price_normal_day or tv_price_select_day. Otherwise it stays null.
     */
    var monthlyPriceNormalDay: AppCompatTextView? = null
    lateinit var tvMonthlyPlanPriceSelected: AppCompatTextView
    var monthlyPriceSelectedDay: AppCompatTextView? = null
    /**
     * Original prices are drawn struck through; the paint flag is set in initView.
     */
    var monthlyOriginalPriceNormal: AppCompatTextView? = null
    var monthlyOriginalPriceSelected: AppCompatTextView? = null

    //yearly
    var yearPlanLayout: View? = null
    var yearPlanNormal: View? = null
    var yearPlanSelected: View? = null
    var yearPriceNormal: AppCompatTextView? = null
    var yearPriceNormalDay: AppCompatTextView? = null
    var yearPriceSelected: AppCompatTextView? = null
    var yearPriceSelectedDay: AppCompatTextView? = null
    var yearOriginalPriceNormal: AppCompatTextView? = null
    var yearOriginalPriceSelected: AppCompatTextView? = null

    //halloween yearly
    var halloweenYearPlanLayout: View? = null
    /**
     * The holiday yearly card uses the same child ids as the regular yearly card. Its children are
     * therefore looked up inside halloweenYearPlanLayout and not through the activity.
     */
    var halloweenYearPlanNormal: View? = null
    var halloweenYearPlanSelected: View? = null
    var halloweenYearPriceNormal: AppCompatTextView? = null
    var halloweenYearPriceSelected: AppCompatTextView? = null
    var halloweenYearOriginalPriceNormal: AppCompatTextView? = null
    var halloweenYearOriginalPriceSelected: AppCompatTextView? = null

    /**
     * The subscribe button. For the butter theme initView also runs an endless scale pulse on it.
     */
    lateinit var subscribeBtn: ShimmerFrameLayout
    var subscribeButtonText: AppCompatTextView? = null

    /**
     * Detail panels for the week, month and year plans. updatePlanUi shows exactly one of the
     * three for each plan group it handles.
     */
    var weekContent: View? = null
    var monthContent: View? = null
    var yearContent: View? = null
    /**
     * Holds a subscribe label string formatted with a price. The text is set in initView and
     * replaced by onPricesUpdated when a matching yearly price arrives.
     */
    var subscribeDescription: AppCompatTextView? = null
    var subscribeRenewalDescription: AppCompatTextView? = null

    /**
     * Hint pack cards. Their tv_action children show the prices written by onPricesUpdated.
     */
    var hintPlan12: HalloweenPromotionStoreHintsPlanView? = null
    lateinit var mHintsPlan50: HalloweenPromotionStoreHintsPlanView
    lateinit var mHintsPlanUnlimited: HalloweenPromotionStoreHintsPlanView
    var hintPlan12ActionText: AppCompatTextView? = null
    lateinit var mHintsPlan50Price: AppCompatTextView
    lateinit var mHintsPlanUnlimitedPrice: AppCompatTextView

    /**
     * The struck-through original price on the unlimited-hints card. It is refilled from the
     * unlimited-hints price branch in onPricesUpdated.
     */
    var unlimitedOriginalPrice: AppCompatTextView? = null
    var unlimitedSaleIcon: AppCompatImageView? = null

    /**
     * Shown and dismissed together with loadView in showLoading and hideLoading.
     */
    var loadingHelper = LoadingHelper()
    /**
     * The last plan passed to updatePlanUi, also when that plan fell into its empty else branch.
     */
    var currentPlan: SubscriptionPlan? = null

    var hintPlanAd: HalloweenPromotionStoreHintsPlanView? = null
    /**
     * These three views are used only by playHintAnimation.
     */
    lateinit var hintImage: ImageView
    lateinit var hintAnimation: RelativeLayout
    lateinit var tvHintCount: AppCompatTextView

    companion object {
        /**
         * Joins the currency code and the Float price with no separator, using Float.toString. For
         * example, "USD" with 2.25 gives "USD2.25". When showFullPlanPrice is false, the
         * R.string.weekly text is appended after the price.
         */
        private fun formatPlanPrice(
            activity: HalloweenPromotionStoreActivity,
            currencyCode: String,
            price: Float
        ) = if (FlavorConfig.showFullPlanPrice) {
            String.format("%s%s", currencyCode, price)
        } else String.format(
                "%s%s%s", currencyCode, price, activity.getString(R.string.weekly)
        )
    }

    /**
     * One instance, handed to the base class through getPriceListener() so price results land in
     * this screen's views.
     */
    val storePriceUpdateListener = StorePriceUpdateListener()

    /**
     * Returns the same listener instance on every call, so all price callbacks update this
     * activity's views.
     */
    override fun getPriceListener(): BaseActivity.PriceListener
        = storePriceUpdateListener

    /**
     * This screen reports no page source to the base class.
     */
    override fun getPageSource(): String? = null
    /**
     * Evaluated once, when the activity object is constructed, and never updated. Several later
     * checks call HalloweenActivityInterval.isInHalloweenIAPInterval() directly instead of reading
     * this field.
     */
    var halloweenIapActive: Boolean = HalloweenActivityInterval.isInHalloweenIAPInterval()

    /**
     * Only delegates to the base finish.
     */
    override fun finish() {
        super.finish()
    }

    override fun getPageTitle() = "HintStore"

    /**
     * Counterpart of showLoading: hides the overlay that blocks touches and dismisses the helper.
     */
    override fun hideLoading() {
        loadView.visibility = View.GONE
        loadingHelper.dismiss()
    }

    /**
     * Lets the base class handle closing the store through onStoreClose before the activity
     * finishes.
     */
    override fun onBackPressed() {
        onStoreClose()
        finish()
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only tablets may rotate
        if (!DeviceUtils.isTablet(this)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    override fun showLoading() {
        // The overlay takes a BlockTouchListener in initView, so while visible it stops taps from
        // reaching the plan buttons underneath.
        loadView.visibility = View.VISIBLE
        // The helper is attached to this activity before it is shown.
        loadingHelper.attach(this)
        loadingHelper.show(this)
    }

    /**
     * Plays the reward effect for the given number of hints. It sets the count text, switches the
     * image to a frame animation and starts it, shows the container, and runs a scale animation.
     * When the scale animation ends, the container is hidden again, so every call starts from a
     * hidden state. The cast assumes hint_animation_change_image inflates to an AnimationDrawable.
     */
    override fun playHintAnimation(number: Int) {
        tvHintCount.text = getString(R.string.achievement_task_list_get_hint_animation, number)
        hintImage.setImageResource(R.drawable.hint_animation_change_image)
        (hintImage.drawable as AnimationDrawable).start()
        hintAnimation.visibility = View.VISIBLE
        val scaleAnimation = AnimationUtils.loadAnimation(this, R.anim.hint_animation_scale)
        scaleAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                hintAnimation.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })
        hintAnimation.startAnimation(scaleAnimation)
    }

    /**
     * Computed on first use and cached, so the FlavorConfig flags behind it are read only once for
     * each activity instance.
     */
    private val subscribeLabel: Int by lazy { subscribeLabelProvider() }

    private fun subscribeLabelProvider() = SubscribeLabelProvider()()

    /**
     * Chooses the string resource for the subscribe description. With showDailyPrice set, it
     * returns the year label when useYearSubscribeLabel is set and the promotion price label
     * otherwise. Without showDailyPrice, it returns the Christmas description. Every caller
     * formats the chosen resource with one price argument.
     */
    inner class SubscribeLabelProvider : () -> Int {
        override fun invoke() =
                if (FlavorConfig.showDailyPrice) {
                    if (FlavorConfig.useYearSubscribeLabel) {
                        R.string.store_year_subscribe
                    } else {
                        R.string.dialog_promotion_subscribe_price
                    }
                } else {
                    R.string.christmas_promotion_store_btn_subscribe_description
                }
    }

    fun getSubscribeLabelRes() = subscribeLabel

    /**
     * Shows which plan is selected by toggling the normal and selected variants, the detail
     * panels, the button text and the renewal text for each plan group. Plans not listed change no
     * views but are still stored in currentPlan. For example, YEARLY_DISCOUNT_3999 with
     * halloweenIapActive true shows the holiday card's selected view and hides both views of the
     * regular yearly card, while the week and month cards show their normal views.
     */
    fun updatePlanUi(uj: SubscriptionPlan) {
        when (uj) {
            SubscriptionPlan.WEEKLY, SubscriptionPlan.WEEKLY_DISCOUNT -> {
                weekPlanNormal?.visibility = View.INVISIBLE
                weekPlanSelected?.visibility = View.VISIBLE
                // During the holiday interval both regular yearly variants stay hidden and the
                // holiday card shows its normal view. Outside the interval it is the other way
                // round. initView also hides the unused card's container.
                yearPlanNormal?.visibility = if (halloweenIapActive) View.INVISIBLE else View.VISIBLE
                yearPlanSelected?.visibility = View.INVISIBLE
                halloweenYearPlanNormal?.visibility = if (halloweenIapActive) View.VISIBLE else View.INVISIBLE
                halloweenYearPlanSelected?.visibility = View.INVISIBLE
                monthlyPlanNormal.visibility = View.VISIBLE
                monthlyPlanSelected.visibility = View.INVISIBLE
                weekContent?.visibility = View.VISIBLE
                monthContent?.visibility = View.INVISIBLE
                yearContent?.visibility = View.INVISIBLE
                subscribeButtonText?.text = getString(R.string.christmas_promotion_btn_subscribe)
                subscribeRenewalDescription?.setText(R.string.promotion_store_subscribe_button_description_weekly)
                // GONE collapses the description's space, while INVISIBLE keeps it, so the layout
                // under the button keeps its position in the default case.
                subscribeDescription?.visibility =
                        if (BaseActivity.isStoreTest || FlavorConfig.isPinkTheme()) View.GONE else View.INVISIBLE
            }
            // Every yearly product variant shares this branch. Only this branch makes
            // subscribeDescription VISIBLE.
            SubscriptionPlan.YEARLY_DISCOUNT, SubscriptionPlan.YEARLY_XMAS_DISCOUNT,
            SubscriptionPlan.YEARLY_XMAS_DISCOUNT_3999, SubscriptionPlan.YEARLY_DISCOUNT_3999,
            SubscriptionPlan.YEARLY_DISCOUNT_TEST -> {
                weekPlanNormal?.visibility = View.VISIBLE
                weekPlanSelected?.visibility = View.INVISIBLE
                yearPlanNormal?.visibility = View.INVISIBLE
                yearPlanSelected?.visibility = if (halloweenIapActive) View.INVISIBLE else View.VISIBLE
                halloweenYearPlanNormal?.visibility = View.INVISIBLE
                halloweenYearPlanSelected?.visibility = if (halloweenIapActive) View.VISIBLE else View.INVISIBLE
                monthlyPlanNormal.visibility = View.VISIBLE
                monthlyPlanSelected.visibility = View.INVISIBLE
                weekContent?.visibility = View.INVISIBLE
                monthContent?.visibility = View.INVISIBLE
                yearContent?.visibility = View.VISIBLE
                // Flavors with useShortYearlyButtonText reuse the generic subscribe text; the
                // others get the yearly wording.
                subscribeButtonText?.text =
                        if (FlavorConfig.useShortYearlyButtonText) getString(R.string.christmas_promotion_btn_subscribe) else getString(
                                R.string.christmas_promotion_store_btn_subscribe_year
                        )
                subscribeRenewalDescription?.setText(R.string.promotion_store_subscribe_button_description_yearly)
                subscribeDescription?.visibility = View.VISIBLE
            }
            // Monthly product variants. The monthly card is lateinit and is toggled directly,
            // without ?..
            SubscriptionPlan.MONTHLY_DISCOUNT, SubscriptionPlan.MONTHLY_XMAS_DISCOUNT,
            SubscriptionPlan.MONTHLY_DISCOUNT_TEST -> {
                weekPlanNormal?.visibility = View.VISIBLE
                weekPlanSelected?.visibility = View.INVISIBLE
                yearPlanNormal?.visibility = if (halloweenIapActive) View.INVISIBLE else View.VISIBLE
                yearPlanSelected?.visibility = View.INVISIBLE
                halloweenYearPlanNormal?.visibility = if (halloweenIapActive) View.VISIBLE else View.INVISIBLE
                halloweenYearPlanSelected?.visibility = View.INVISIBLE
                monthlyPlanNormal.visibility = View.INVISIBLE
                monthlyPlanSelected.visibility = View.VISIBLE
                weekContent?.visibility = View.INVISIBLE
                monthContent?.visibility = View.VISIBLE
                yearContent?.visibility = View.INVISIBLE
                subscribeButtonText?.text = getString(R.string.christmas_promotion_btn_subscribe)
                if (BaseActivity.isStoreTest) {
                    subscribeButtonText?.isAllCaps = true
                }
                subscribeRenewalDescription?.setText(R.string.promotion_store_subscribe_button_description_monthly)
                subscribeDescription?.visibility =
                        if (BaseActivity.isStoreTest || FlavorConfig.isPinkTheme()) View.GONE else View.INVISIBLE
            }
            else -> {
            }
        }
        // Layout is requested again on every card container after the visibility changes,
        // including containers that were not changed.
        weekPlanLayout?.requestLayout()
        yearPlanLayout?.requestLayout()
        monthlyPlan.requestLayout()
        halloweenYearPlanLayout?.requestLayout()
        currentPlan = uj
    }

    /**
     * Walks every entry of the price map and routes it by product id. Ids not matched are ignored.
     * subscribeDescription can be written by both the yearly-discount branch and the holiday
     * yearly branch. When both write it in one call, the entry that comes later in the HashMap's
     * iteration order decides the final text.
     */
    inner class StorePriceUpdateListener : BaseActivity.PriceListener() {
        override fun onPricesUpdated(priceMap: HashMap<String, ProductPrice>) {
            for ((key, priceResult) in priceMap) {
                when (key) {
                    "4.99usd_week" -> {
                        weekPriceNormal?.text = priceResult.formattedPrice()
                        weekPriceSelected?.text = priceResult.formattedPrice()
                    }
                    "9.99usd_month_discount" -> {
                        // In store test the monthly price is built from micros instead of the
                        // store's formatted text, and a per-day price is added under it.
                        if (BaseActivity.isStoreTest) {
                            var monthPrice = 0f
                            // With showFullPlanPrice set, the full amount is used: micros /
                            // 1,000,000. Otherwise the Long division drops the fraction first and
                            // the result is divided by 4. For example, 9,990,000 micros become 9,
                            // then 2.25. Missing micros give 0.
                            monthPrice = if (FlavorConfig.showFullPlanPrice) {
                                (priceResult.priceMicros()?.toFloat() ?: 0f) / 1000000f
                            } else {
                                (priceResult.priceMicros()?.div(1000000L)?.toFloat() ?: 0f) / 4
                            }
                            // Truncates to two decimals, so 2.257 becomes 225 / 100 = 2.25. Values
                            // of 0.1 or less, including 0 from missing micros, are left unchanged.
                            if (monthPrice > 0.1) {
                                monthPrice = (monthPrice * 100).toInt() / 100f
                            }
                            // A missing currency code becomes an empty prefix, so the label then
                            // starts directly with the number.
                            val currencyCode = priceResult.currencyCode() ?: ""
                            val monthlyPriceLabel = formatPlanPrice(
                                this@HalloweenPromotionStoreActivity,
                                currencyCode,
                                monthPrice
                            )
                            tvMonthlyPlanPriceNormal.text = monthlyPriceLabel
                            tvMonthlyPlanPriceSelected.text = monthlyPriceLabel
                            priceResult.priceMicros()?.let {
                                monthlyPriceNormalDay?.visibility = View.VISIBLE
                                monthlyPriceSelectedDay?.visibility = View.VISIBLE
                                // The Long division runs before the Double division. For example,
                                // 9,990,000 micros become 9, and 9 / 30.0 = 0.3, shown as "0.30"
                                // after the currency code.
                                val dailyPrice = it / 1000000L / 30.0
                                val priceText = priceResult.currencyCode() + "%.2f".format(dailyPrice)
                                monthlyPriceNormalDay?.text = resources.getString(R.string.one_day, priceText)
                                monthlyPriceSelectedDay?.text = resources.getString(R.string.one_day, priceText)
                            } ?: run {
                                monthlyPriceNormalDay?.visibility = View.GONE
                                monthlyPriceSelectedDay?.visibility = View.GONE
                            }
                        } else {
                            // Outside store test the monthly card shows the store's formatted
                            // price unchanged.
                            tvMonthlyPlanPriceNormal.text = priceResult.formattedPrice()
                            tvMonthlyPlanPriceSelected.text = priceResult.formattedPrice()
                        }
                    }
                    "12.99usd_month" -> {
                        // Builds the struck-through original monthly price: the store-formatted
                        // price followed by the R.string.monthly text.
                        val monthly = getString(R.string.monthly)
                        val monthlyOriginalPrice = String.format(
                            "%s%s",
                            priceResult.formattedPrice(),
                            monthly
                        )
                        monthlyOriginalPriceNormal?.text = monthlyOriginalPrice
                        monthlyOriginalPriceSelected?.text = monthlyOriginalPrice
                    }
                    "89.99usd_year" -> {
                        val yearly = getString(R.string.yearly)
                        val yearlyOriginalPrice = String.format("%s%s", priceResult.formattedPrice(), yearly)
                        yearOriginalPriceNormal?.text = yearlyOriginalPrice
                        yearOriginalPriceSelected?.text = yearlyOriginalPrice
                        halloweenYearOriginalPriceNormal?.text = yearlyOriginalPrice
                        halloweenYearOriginalPriceSelected?.text = yearlyOriginalPrice
                    }
                    "59.99usd_year_discount" -> if (BaseActivity.isStoreTest) {
                        var yearPrice = 0f
                        yearPrice = if (FlavorConfig.showFullPlanPrice) {
                            (priceResult.priceMicros()?.toFloat() ?: 0f) / 1000000f
                        } else {
                            (priceResult.priceMicros()?.div(1000000L)?.toFloat() ?: 0f) / 52
                        }
                        if (yearPrice > 0.1) {
                            yearPrice = (yearPrice * 100).toInt() / 100f
                        }
                        val currencyCode = priceResult.currencyCode() ?: ""
                        val yearlyPriceLabel = formatPlanPrice(
                            this@HalloweenPromotionStoreActivity,
                            currencyCode,
                            yearPrice
                        )
                        yearPriceNormal?.text = yearlyPriceLabel
                        yearPriceSelected?.text = yearlyPriceLabel
                        // Shows only the whole currency units. For example, 59,990,000 micros
                        // become "USD" + "59" + the R.string.yearly text.
                        val yearAmount = String.format(
                            "%s%s%s",
                            priceResult.currencyCode(),
                            priceResult.priceMicros()?.div(1000000L),
                            getString(R.string.yearly)
                        )
                        // In store test this overwrites the description regardless of
                        // halloweenIapActive.
                        subscribeDescription?.text = getString(getSubscribeLabelRes(), yearAmount)
                        priceResult.priceMicros()?.let {
                            yearPriceNormalDay?.visibility = View.VISIBLE
                            yearPriceSelectedDay?.visibility = View.VISIBLE
                            // For example, 59,990,000 micros become 59, and 59 / 365.0 ≈ 0.1616,
                            // shown as "0.16".
                            val dailyPrice = it / 1000000L / 365.0
                            val priceText = priceResult.currencyCode() + "%.2f".format(dailyPrice)
                            yearPriceNormalDay?.text = resources.getString(R.string.one_day, priceText)
                            yearPriceSelectedDay?.text = resources.getString(R.string.one_day, priceText)
                        } ?: run {
                            yearPriceNormalDay?.visibility = View.GONE
                            yearPriceSelectedDay?.visibility = View.GONE
                        }
                    } else {
                        yearPriceNormal?.text = priceResult.formattedPrice()
                        yearPriceSelected?.text = priceResult.formattedPrice()
                        // During the holiday interval the description is left to the holiday
                        // yearly price branch, so it names the price of the card that is visible.
                        if (!halloweenIapActive) {
                            subscribeDescription?.text =
                                    getString(getSubscribeLabelRes(), priceResult.formattedPrice())
                        }
                    }
                    "39.99usd_year_xmas" -> {
                        // The holiday yearly card shows the store-formatted price, and the
                        // description follows it only while halloweenIapActive is true.
                        halloweenYearPriceNormal?.text = priceResult.formattedPrice()
                        halloweenYearPriceSelected?.text = priceResult.formattedPrice()
                        if (halloweenIapActive) {
                            subscribeDescription?.text =
                                    getString(getSubscribeLabelRes(), priceResult.formattedPrice())
                        }
                    }
                    "29.99usd_unlimitedhints" -> {
                        // Several unlimited-hints products exist. Only the one HintSkuManager
                        // currently reports updates the card, and the others are ignored.
                        if (key == HintSkuManager.getUnlimitedHintsSku()) {
                            mHintsPlanUnlimitedPrice.text = priceResult.formattedPrice()
                        }
                    }
                    "4.99usd_unlimitedhint", "9.99usd_unlimitedhints", "6.99usd_unlimitedhints_xmas", "3.99usd_unlimitedhints" -> {
                        if (key == HintSkuManager.getUnlimitedHintsSku()) {
                            mHintsPlanUnlimitedPrice.text = priceResult.formattedPrice()
                            val originalPriceStr: String?
                            originalPriceStr = if (priceResult.currencyCode() == "USD") {
                                getString(R.string.promotion_store_unlimited_hints_original_price_USD)
                            } else {
                                val skuRatio = when (key) {
                                    "9.99usd_unlimitedhints" -> 3f
                                    "6.99usd_unlimitedhints_xmas" -> 4.29f
                                    "3.99usd_unlimitedhints" -> 3f
                                    "4.99usd_unlimitedhint" -> 1f
                                    else -> 1f
                                }
                                val originalPrice = skuRatio * ((priceResult.priceMicros() ?: 0L) / 1000000L)
                                BaseActivity.formatOriginalPrice(priceResult.currencyCode(), originalPrice)
                            }
                            unlimitedOriginalPrice?.text = originalPriceStr
                            // TextUtils.isEmpty is true for both null and "", so either result
                            // falls back to the fixed original-price string.
                            if (TextUtils.isEmpty(originalPriceStr)) {
                                unlimitedOriginalPrice?.text =
                                        getString(R.string.promotion_store_unlimited_hints_original_price_USD)
                            }
                        }
                    }
                    "5.99usd_removeads" -> {
                        // Only in the red theme during the holiday interval does this product set
                        // the remove-ads sale price. The 6.99 product then sets the original price
                        // on the same view.
                        if (FlavorConfig.isRedTheme() && HalloweenActivityInterval.isInHalloweenIAPInterval()) {
                            removeAdsView?.setPrice(priceResult.formattedPrice())
                        }
                    }
                    "1.99usd_12hints" -> hintPlan12ActionText?.text =
                            priceResult.formattedPrice()
                    "5.99usd_50hints" -> mHintsPlan50Price.text =
                            priceResult.formattedPrice()
                    "6.99_remove_ads" -> if (BaseActivity.isStoreTest) {
                        removeAdsActionText?.text = priceResult.formattedPrice()
                    } else if (FlavorConfig.isRedTheme()) {
                        if (!HalloweenActivityInterval.isInHalloweenIAPInterval()) {
                            removeAdsView?.setPrice(priceResult.formattedPrice())
                        } else {
                            removeAdsView?.setOriginalPrice(priceResult.formattedPrice())
                        }
                    }
                    "4.99usd_week_discount" -> if (BaseActivity.isStoreTest) {
                        var weekPrice = 0f
                        weekPrice = priceResult.priceMicros()?.div(1000000L)?.toFloat() ?: 0f
                        if (weekPrice > 0.1) {
                            weekPrice = (weekPrice * 100).toInt() / 100f
                        }
                        val currencyCode = priceResult.currencyCode() ?: ""
                        val weekLabel = formatPlanPrice(
                            this@HalloweenPromotionStoreActivity,
                            currencyCode,
                            weekPrice
                        )
                        weekPriceNormal?.text = weekLabel
                        weekPriceSelected?.text = weekLabel
                    }
                }
            }
        }
    }

    /**
     * Inflates the layout first, because every later findViewById depends on it. It then binds the
     * cards and listeners, registers the purchase views, selects the default yearly plan, applies
     * the seasonal looks and records that the promotion was shown.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun initView() {
        setContentView(
                if (BaseActivity.isStoreTest) R.layout.activity_halloween_promotion_store_test else R.layout.activity_halloween_promotion_store
        )
        ivCloseBtn = findViewById(R.id.iv_close_btn)
        ivCloseBtn.setOnClickListener(StoreButtonClickListener(this, 0))
        if (FlavorConfig.isRedTheme() && !BaseActivity.isStoreTest) {
            // The view is looked up by name at runtime because the id exists only in some layouts.
            // removeAdsView stays null when it is not found, and the coupon observer is then
            // skipped by the let.
            removeAdsView = findViewById(resources.getIdentifier("remove_ad", "id", packageName))
            removeAdsView?.setOnClickListener(ClaimClickListener(this, 9))
            // The view model is scoped to this activity, and the observer lives with the
            // activity's lifecycle.
            val billingViewModel = ViewModelProvider(this).get(CouponViewModel::class.java)
            removeAdsView?.let {
                billingViewModel.couponLiveData.observe(this, it.createCouponObserver(billingViewModel))
            }
        }
        if (BaseActivity.isStoreTest) {
            // The description string carries an HTML color literal. Each theme swaps it for its
            // own color before parsing. The when takes the first theme check that is true, and
            // unlisted themes keep the string unchanged.
            val tvUnlimitedAndUnlimitedHintsDescription =
                    findViewById<TextView>(resources.getIdentifier("tv_unlock_and_unlimited_hints_description", "id", packageName))
            if (tvUnlimitedAndUnlimitedHintsDescription != null) {
                var description = tvUnlimitedAndUnlimitedHintsDescription.resources.getString(R.string.unlock_pics_and_unlimited_hints_description)
                description = when {
                    FlavorConfig.isRustTheme() -> StringUtils.replace(description, "#F85D74", "#D23210")
                    FlavorConfig.isRoseTheme() -> StringUtils.replace(description, "#F85D74", "#F63769")
                    FlavorConfig.isPinkTheme() -> StringUtils.replace(description, "#F85D74", "#FF568F")
                    FlavorConfig.isRedTheme() -> StringUtils.replace(description, "#F85D74", "#D13C3D")
                    FlavorConfig.isGoldTheme() -> StringUtils.replace(description, "#F85D74", "#FDC769")
                    FlavorConfig.isLemonTheme() -> StringUtils.replace(description, "#F85D74", "#FFEF7D")
                    FlavorConfig.isAquaTheme() -> StringUtils.replace(description, "#F85D74", "#60FFDF")
                    FlavorConfig.isButterTheme() -> StringUtils.replace(description, "#F85D74", "#FFEF7D")
                    FlavorConfig.isBlushTheme() -> StringUtils.replace(description, "#F85D74", "#FF97BE")
                    FlavorConfig.isPureRedTheme() -> StringUtils.replace(description, "#F85D74", "#FF0000")
                    FlavorConfig.isYellowTheme() -> StringUtils.replace(description, "#F85D74", "#FFF754")
                    FlavorConfig.isPeachTheme() -> StringUtils.replace(description, "#F85D74", "#FEE1A9")
                    FlavorConfig.isCreamTheme() -> StringUtils.replace(description, "#F85D74", "#FFEF7D")
                    FlavorConfig.isMagentaTheme() -> StringUtils.replace(description, "#F85D74", "#FD0AD6")
                    FlavorConfig.isCrimsonTheme() -> StringUtils.replace(description, "#F85D74", "#F13D3D")
                    FlavorConfig.isScarletTheme() -> StringUtils.replace(description, "#F85D74", "#F13D3D")
                    FlavorConfig.isCherryTheme() -> StringUtils.replace(description, "#F85D74", "#F13D3D")
                    FlavorConfig.isPurpleTheme() -> StringUtils.replace(description, "#F85D74", "#B963F0")
                    FlavorConfig.isOrangeTheme() -> StringUtils.replace(description, "#F85D74", "#FF730D")
                    FlavorConfig.isVermilionTheme() -> StringUtils.replace(description, "#F85D74", "#DC1E0B")
                    FlavorConfig.isRubyTheme() -> StringUtils.replace(description, "#F85D74", "#F13D3D")
                    else -> description
                }
                // FROM_HTML_MODE_LEGACY separates block elements with blank lines.
                val spannedDesc = HtmlCompat.fromHtml(description, HtmlCompat.FROM_HTML_MODE_LEGACY)
                tvUnlimitedAndUnlimitedHintsDescription.text = spannedDesc
            }

            val rvAutoScroll =
                    findViewById<AutoScrollRecyclerView>(
                            resources.getIdentifier("rv_auto_scroll", "id", packageName)
                    )
            // One adapter feeds both the auto-scrolling strip and the gallery, so both show the
            // same submitted list. Auto scroll starts only when the adapter reports, through
            // AutoScrollCallback, that data has loaded.
            val autoScrollAdapter = AutoScrollPaintingAdapter(this)
            val autoScrollCallback = AutoScrollCallback(rvAutoScroll)
            autoScrollAdapter.loadListener = autoScrollCallback
            rvAutoScroll.adapter = autoScrollAdapter
            val gallery =
                    findViewById<GalleryRecyclerView>(
                            resources.getIdentifier("rv_gallery", "id", packageName)
                    )
            gallery?.let {
                // A negative item space makes neighbouring gallery items overlap. At a density of
                // 3.0, 44.5 dp is 133.5 px, which toInt truncates to 133, giving -133.
                val itemDecoration = GalleryRecyclerView.SpacingDecoration().apply {
                    itemSpace = - DimenUtils.dpToPx(44.5f).toInt()
                    edgeSpace = 0
                }
                gallery.addItemDecoration(itemDecoration)
                gallery.adapter = autoScrollAdapter
            }
            // Without a configured list, fall back to the flavor's default store list
            val placeholderId = PromotionConfig.storePlaceholderId ?: when {
                FlavorConfig.isRustTheme() -> "KPfOWLlVH2"
                FlavorConfig.isRoseTheme() -> "PH4sBenYH3"
                FlavorConfig.isPinkTheme() -> "uZN6LTvkbP"
                FlavorConfig.isRedTheme() -> "MJiCFULJO8"
                FlavorConfig.isGoldTheme() -> "DVT239SymF"
                FlavorConfig.isLemonTheme() -> "D7lLHJwiDN"
                FlavorConfig.isAquaTheme() -> "jqYorpSRzk"
                FlavorConfig.isButterTheme() -> "8iUa7Df31O"
                FlavorConfig.isBlushTheme() -> "ca2LfDZFtY"
                FlavorConfig.isPureRedTheme() -> "-XNrPSpKeu"
                FlavorConfig.isYellowTheme() -> "ULypFlA-Zr"
                FlavorConfig.isCreamTheme() -> "0zBHo6DD7G"
                FlavorConfig.isPeachTheme() -> "RZ9-ogT8GB"
                FlavorConfig.isMagentaTheme() -> "z8Z31hKTcV"
                FlavorConfig.isCrimsonTheme() -> "r-UI1Oew7f"
                FlavorConfig.isScarletTheme() -> "TWB7b08sbn"
                FlavorConfig.isCherryTheme() -> "F-bie3BHQz"
                else -> ""
            }
            // The view model is created through a factory keyed by the chosen list id and the
            // "store" source. Its paged list is observed for as long as the activity lives.
            val factory = PaintingListViewModelFactory(application, placeholderId, "store")
            val paintingTaskViewModel = ViewModelProvider(this, factory).get(PaintingListViewModel::class.java)
            val pagedListLiveData = paintingTaskViewModel.pagedList()
            pagedListLiveData.observe(this, PromotionPagedListObserver(gallery, autoScrollAdapter))
        }
        tvTopTitleShadow = findViewById(R.id.tv_top_title_shadow)
        tvTopTitle = findViewById(R.id.tv_top_title)
        // Non-pink themes use the bundled font. The title runnable is queued with post, so it runs
        // after the current UI pass instead of immediately.
        if (!FlavorConfig.isPinkTheme()) {
            tvTopTitle.typeface = FontCache.getTypeface(this, "Exo2-Black.ttf")
            tvTopTitle.post(StoreTitleRunnable(this, 1))
            tvTopTitleShadow?.typeface = FontCache.getTypeface(this, "Exo2-Black.ttf")
        }
        tvDate = findViewById(R.id.tv_date)
        weekContent = findViewById(R.id.cl_plan_content_week)
        monthContent = findViewById(R.id.cl_plan_content_month)
        yearContent = findViewById(R.id.cl_plan_content_year)
        weekPlanLayout = findViewById(R.id.layout_plan_week)
        // The plan cards share child ids such as tv_price_normal, so each child is found inside
        // its own card. A lookup through the activity would return the first match in the whole
        // tree.
        weekPlanNormal = weekPlanLayout?.findViewById(R.id.cl_week_normal)
        weekPlanSelected = weekPlanLayout?.findViewById(R.id.cl_week_selected)
        weekPriceNormal = weekPlanLayout?.findViewById(R.id.tv_price_normal)
        weekPriceSelected = weekPlanLayout?.findViewById(R.id.tv_price_selected)
        weekPlanLayout?.setOnClickListener(WeekPlanClickListener(this, 14))
        yearPlanLayout = findViewById(R.id.layout_plan_year)
        yearPlanNormal = yearPlanLayout?.findViewById(R.id.cl_year_normal)
        yearPlanSelected = yearPlanLayout?.findViewById(R.id.cl_year_selected)
        yearPriceNormal = yearPlanLayout?.findViewById(R.id.tv_price_normal)
        yearPriceSelected = yearPlanLayout?.findViewById(R.id.tv_price_selected)
        yearOriginalPriceNormal =
                yearPlanLayout?.findViewById(R.id.tv_original_price_normal)
        yearOriginalPriceSelected =
                yearPlanLayout?.findViewById(R.id.tv_original_price_selected)
        yearPlanLayout?.setOnClickListener(YearPlanClickListener(this, 12))
        // Applies the strike-through paint flag to the original-price views.
        yearOriginalPriceNormal?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG
        yearOriginalPriceSelected?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG
        halloweenYearPlanLayout = findViewById(R.id.layout_plan_year_halloween)
        halloweenYearPlanNormal = halloweenYearPlanLayout?.findViewById(R.id.cl_year_normal)
        halloweenYearPlanSelected = halloweenYearPlanLayout?.findViewById(R.id.cl_year_selected)
        halloweenYearPriceNormal = halloweenYearPlanLayout?.findViewById(R.id.tv_price_normal)
        halloweenYearPriceSelected = halloweenYearPlanLayout?.findViewById(R.id.tv_price_selected)
        halloweenYearOriginalPriceNormal =
                halloweenYearPlanLayout?.findViewById(R.id.tv_original_price_normal)
        halloweenYearOriginalPriceSelected =
                halloweenYearPlanLayout?.findViewById(R.id.tv_original_price_selected)
        halloweenYearPlanLayout?.setOnClickListener(HalloweenYearPlanClickListener(this, 9))
        halloweenYearOriginalPriceSelected?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG
        halloweenYearOriginalPriceNormal?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG
        monthlyPlan = findViewById(R.id.layout_plan_month)
        monthlyPlanNormal = monthlyPlan.findViewById(R.id.cl_month_normal)
        monthlyPlanSelected = monthlyPlan.findViewById(R.id.cl_month_selected)
        tvMonthlyPlanPriceNormal = monthlyPlan.findViewById(R.id.tv_price_normal)
        tvMonthlyPlanPriceSelected = monthlyPlan.findViewById(R.id.tv_price_selected)
        monthlyOriginalPriceNormal =
                monthlyPlan.findViewById(R.id.tv_original_price_normal)
        monthlyOriginalPriceSelected =
                monthlyPlan.findViewById(R.id.tv_original_price_selected)
        monthlyOriginalPriceNormal?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG
        monthlyOriginalPriceSelected?.paint?.flags =
                Paint.STRIKE_THRU_TEXT_FLAG
        // Day-price views are looked up by name because only some layouts define them.
        // getIdentifier returns 0 for an unknown name, and those lookups are skipped. The same id
        // is searched inside the monthly and yearly cards; the holiday card never receives day
        // views.
        if (FlavorConfig.showDailyPrice) {
            var id = resources.getIdentifier("tv_price_select_day", "id", packageName)
            if (id != 0) {
                monthlyPriceSelectedDay = monthlyPlan.findViewById(id)
                yearPriceSelectedDay = yearPlanLayout?.findViewById(id)
            }
            id = resources.getIdentifier("tv_price_normal_day", "id", packageName)
            if (id != 0) {
                monthlyPriceNormalDay = monthlyPlan.findViewById(id)
                yearPriceNormalDay = yearPlanLayout?.findViewById(id)
            }
        }
        monthlyPlan.setOnClickListener(StoreButtonClickListener(this, 1))
        // Only one yearly card container is visible, chosen by the halloweenIapActive value read
        // at construction.
        if (halloweenIapActive) {
            yearPlanLayout?.visibility = View.INVISIBLE
            halloweenYearPlanLayout?.visibility = View.VISIBLE
        } else {
            yearPlanLayout?.visibility = View.VISIBLE
            halloweenYearPlanLayout?.visibility = View.INVISIBLE
        }
        weekPlanLayout?.visibility = View.VISIBLE
        monthlyPlan.visibility = View.VISIBLE
        subscribeBtn = findViewById(R.id.cl_subscribe_button)
        subscribeBtn.setOnClickListener(StoreActionClickListener(this, 1))
        subscribeButtonText = findViewById(R.id.tv_subscribe_button_text)
        subscribeDescription = findViewById(R.id.tv_subscribe_description)
        subscribeRenewalDescription = findViewById(R.id.iv_subscribe_renewal_description)
        // Shows the label with a fixed price text chosen by halloweenIapActive until
        // onPricesUpdated replaces it with the store's price.
        subscribeDescription?.text = getString(getSubscribeLabelRes(), when (halloweenIapActive) {
            true -> "$39.99"
            false -> "$59.99"
        })
        hintPlan12 = findViewById(R.id.hint_plan12)
        mHintsPlan50 = findViewById(R.id.hint_plan50)
        mHintsPlanUnlimited = findViewById(R.id.hint_plan_unlimited)
        hintPlanAd = findViewById(R.id.hint_plan_ad)
        hintPlan12ActionText = hintPlan12?.findViewById(R.id.tv_action)
        mHintsPlan50Price = mHintsPlan50.findViewById(R.id.tv_action)
        mHintsPlanUnlimitedPrice = mHintsPlanUnlimited.findViewById(R.id.tv_action)
        unlimitedSaleIcon = mHintsPlanUnlimited.findViewById(R.id.iv_sale)
        unlimitedSaleIcon?.visibility = if (FlavorConfig.isSaleBadgeHidden()) View.GONE else View.VISIBLE
        unlimitedOriginalPrice = mHintsPlanUnlimited.findViewById(R.id.tv_uh_original_price)
        if (!FlavorConfig.isPinkTheme()) {
            unlimitedOriginalPrice?.visibility = View.VISIBLE
        }
        unlimitedSaleIcon?.visibility = View.VISIBLE
        // The unlimited-hints original price is drawn struck through and starts with the fixed
        // resource text. The price listener may replace it later.
        unlimitedOriginalPrice?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG
        unlimitedOriginalPrice?.text =
                getString(R.string.promotion_store_unlimited_hints_original_price_USD)
        removeAdsHintPlan = findViewById(R.id.hint_plan_remove_ad)
        removeAdsActionText = removeAdsHintPlan?.findViewById(R.id.tv_action)
        // Registers each purchasable card with the base class together with its product id and the
        // "inapp" type. The ad card passes nulls for all three values.
        setupPurchaseView(
                mHintsPlanUnlimited,
                HintSkuManager.getUnlimitedHintsSku(),
                "inapp",
                null
        )
        setupPurchaseView(mHintsPlan50, "5.99usd_50hints", "inapp", null)
        setupPurchaseView(hintPlan12, "1.99usd_12hints", "inapp", null)
        setupPurchaseView(hintPlanAd, null, null, null)
        setupPurchaseView(removeAdsHintPlan, "6.99_remove_ads", "inapp", null)
        loadView = findViewById(R.id.loading)
        loadView.setOnTouchListener(BlockTouchListener(0))
        (findViewById<AppCompatTextView>(R.id.tv_terms_of_service)).setOnClickListener(
                UnderlineClickListener(this, 12)
        )
        (findViewById<AppCompatTextView>(R.id.tv_privacy_policy)).setOnClickListener(
                StoreActionClickListener(this, 0)
        )
        hintImage = findViewById(R.id.light)
        hintAnimation = findViewById(R.id.hint_animation)
        tvHintCount = findViewById(R.id.tv_hint_count)
        // Refreshes the product choice that the unlimited-hints branches of onPricesUpdated
        // compare keys against.
        HintSkuManager.updateSku()
        // The default selection matches the yearly card that is visible: the holiday yearly plan
        // during the interval, the regular discount plan otherwise.
        updatePlanUi(
                if (halloweenIapActive) SubscriptionPlan.YEARLY_DISCOUNT_3999 else SubscriptionPlan.YEARLY_DISCOUNT
        )
        // Calendar months are zero-based, and set() leaves the milliseconds from the current time
        // in place. The window excludes both of its end instants. Inside it, the Christmas look
        // replaces the close icon, the backgrounds and the top banner.
        if (FlavorConfig.isChristmasThemeEnabled()) {
            val start = Calendar.getInstance()
            start.set(2021, 11, 1, 0, 0, 0)
            val end = Calendar.getInstance()
            end.set(2022, 0, 6, 0, 0, 0)
            val time = Date()
            val isChristmas = time.before(end.time) && start.time.before(time)
            if (isChristmas) {
                ivCloseBtn.setImageResource(R.drawable.ic_cancel_premium_christmas)
                (findViewById<View>(R.id.cl_container) as ConstraintLayout).setBackgroundResource(
                        R.drawable.bg_promotion_christmas
                )
                (findViewById<View>(R.id.iv_top_banner) as AppCompatImageView).setImageResource(
                        R.drawable.img_promotion_top_bg_christmas
                )
                (findViewById<View>(R.id.plan_btn_container) as ConstraintLayout).setBackgroundResource(
                        R.drawable.christmas_promotion_section_background_img
                )
                // These cards are looked up again by id only to swap their backgrounds to the
                // Christmas style.
                findViewById<HalloweenPromotionStoreHintsPlanView>(R.id.hint_plan_unlimited)
                        .setBackground(R.drawable.btn_bg_small_christmas)
                findViewById<HalloweenPromotionStoreHintsPlanView>(R.id.hint_plan50)
                        .setBackground(R.drawable.btn_bg_small_christmas)
                findViewById<HalloweenPromotionStoreHintsPlanView>(R.id.hint_plan12)
                        .setBackground(R.drawable.btn_bg_small_christmas)
                findViewById<HalloweenPromotionStoreHintsPlanView>(R.id.hint_plan_ad)
                        .setBackground(R.drawable.btn_bg_small_christmas)
            }
        }
        // Checks the interval again at this point, so the title can follow the current time
        // instead of the halloweenIapActive field.
        if(HalloweenActivityInterval.isInHalloweenIAPInterval())
        {
            tvTopTitle.text = getString(R.string.halloween_promotion_store_premium)
            tvTopTitleShadow?.text = getString(R.string.halloween_promotion_store_premium)
            tvDate?.visibility = View.VISIBLE
        }
        // Below Android O the flag is stored through PrefUtils. From O onward it is written
        // straight to the "misc_prefs" file; apply() saves to disk asynchronously.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            PrefUtils.putBoolean("prefHalloweenPromotionShownWhenLaunchApp", true)
        } else {
            val pref: SharedPreferences =
                    applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
            val editor = pref.edit()
            editor.putBoolean("prefHalloweenPromotionShownWhenLaunchApp", true)
            editor.apply()
        }
        // Two endless animators scale the subscribe button along X and Y from 1 to 1.1 and back,
        // each cycle lasting 1500 ms. Because the values are symmetric, REVERSE plays the same
        // pulse again.
        if (FlavorConfig.isButterTheme()) {
            val growAnimator =
                    ObjectAnimator.ofFloat(subscribeBtn, "scaleX", 1f, 1.1f, 1f).apply {
                        repeatCount = ValueAnimator.INFINITE
                        repeatMode = ObjectAnimator.REVERSE
                        duration = 1500
                        interpolator = AccelerateDecelerateInterpolator()
                    }
            val growAnimator2 =
                    ObjectAnimator.ofFloat(subscribeBtn, "scaleY", 1f, 1.1f, 1f).apply {
                        repeatCount = ValueAnimator.INFINITE
                        repeatMode = ObjectAnimator.REVERSE
                        duration = 1500
                        interpolator = AccelerateDecelerateInterpolator()
                    }
            growAnimator.start()
            growAnimator2.start()
        }
        // Logged once each time initView runs.
        Analytics.logEvent("store_page_show")
    }

    /**
     * Handles only SUCCESS results that carry data; loading and error states leave the adapter
     * unchanged. When the gallery is visible, wallpaper items are filtered out before submission.
     * The scroll back to position 0 is posted so it runs after the list has been submitted.
     */
    inner class PromotionPagedListObserver(
            private val gallery: GalleryRecyclerView?,
            private val adapter: AutoScrollPaintingAdapter
    ) : Observer<Resource<PagedList<PaintingTaskBrief>>> {
        override fun onChanged(ev: Resource<PagedList<PaintingTaskBrief>>) {
            when (ev.status) {
                ResultStatus.SUCCESS -> {
                    val data = ev.data
                    if (data != null) {
                        val list =
                                if (gallery != null && gallery.visibility == View.VISIBLE)
                                    PagedListUtils.filterItems(data, WallpaperFilter())
                                else data
                        adapter.submitList(list)
                        gallery?.post { gallery.scrollToPosition(0) }
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * Keeps a task only when isWallPaper is false; the index is not used.
     */
    inner class WallpaperFilter : (Int, PaintingTaskBrief) -> Boolean {
        override fun invoke(index: Int, task: PaintingTaskBrief) = !task.isWallPaper
    }

    /**
     * Starts auto scrolling on the strip once the adapter reports that its data has loaded.
     */
    inner class AutoScrollCallback(private val recyclerView: AutoScrollRecyclerView) :
            AutoScrollPaintingAdapter.LoadListener {
        override fun onDataLoaded() {
            AutoScrollRecyclerView.startAutoScroll(recyclerView)
        }
    }

    /**
     * Every touch is first passed to the touch-detection utility, and the return value comes from
     * normal dispatch.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        DetectTouchUtils.activityOnTouch("bolts", event)
        return super.dispatchTouchEvent(event)
    }

}
