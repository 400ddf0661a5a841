/*
 * Shows a full-screen subscription offer with weekly, monthly and yearly plans, plus an optional
 * remove-ads offer during seasonal intervals, and buys whichever plan the user highlights.
 * initView binds every view, decides which yearly card is shown from isHalloweenPlanActive, and
 * preselects a plan from the "highlight_sku" extra. The base store activity later delivers
 * localized prices through the listener returned by getPriceListener, which overwrites the
 * placeholder texts. selectPlan is the single place that swaps the normal and selected halves of
 * each card and stores selectedPlan, which the subscribe button hands to purchasePlan.
 * PromotionVisibilityHelper lets callers decide, before launching, whether the promotion should
 * appear at all.
 */
package com.norsalix.art.activity

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import com.coloring.book.coloring.game.paint.by.number.color.page.R
import com.facebook.shimmer.ShimmerFrameLayout
import com.ixvonix.lib.BaseStoreActivity
import com.ixvonix.lib.CouponViewModel
import com.ixvonix.lib.DataSyncManager
import com.ixvonix.lib.DeviceFeatures
import com.ixvonix.lib.LibraryTaskListViewModel
import com.ixvonix.lib.LibraryTaskListViewModelFactory
import com.ixvonix.lib.PrefUtils
import com.ixvonix.lib.ProductPrice
import com.ixvonix.lib.PromotionConfig
import com.ixvonix.lib.RemoteFlags
import com.ixvonix.lib.FontCache
import com.ixvonix.lib.BaseActivity
import com.ixvonix.lib.SubscriptionPlan
import com.norsalix.art.model.HalloweenActivityInterval
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.norsalix.art.view.PromotionRemoveAdsView
import com.norsalix.art.view.StoreBannerView
import java.util.Calendar
import java.util.Date
import java.util.HashMap

/**
 * Each plan card holds a "normal" and a "selected" child layout stacked together, and selection is
 * shown by making one VISIBLE and the other INVISIBLE rather than by changing styles. Most card
 * fields are lateinit and are assigned only in initView, so nothing may touch them before that
 * runs.
 */
class HalloweenPromotionActivity : BaseStoreActivity() {

    companion object {

        /**
         * Process-wide flag kept in the companion, so it is shared by all instances and is lost
         * when the process dies. While true, shouldShowHalloweenPromotion returns false.
         */
        var promotionDismissed = false

    }

    object PromotionVisibilityHelper {
        @JvmStatic
        fun shouldShowHalloweenPromotion(context: Context): Boolean {
            if (RemoteFlags.enableNewEventTab) {
                if (!FirebaseRemoteConfigManager.getInstance(context).showHalloweenOffer) {
                    return false
                }
            }
            if (!RemoteFlags.halloweenStore || promotionDismissed) {
                return false
            }
            // Reads through the application context so the preference file is the same whichever
            // Context the caller passes.
            val sharedPreferences =
                context.applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
            if (!sharedPreferences.getBoolean("prefHalloweenPromotionShownWhenLaunchApp", false)) {
                return FirebaseRemoteConfigManager.getInstance(context).showChristmasPromotion
            }
            return false
        }
    }

    private lateinit var closeButtonImage: AppCompatImageView
    private lateinit var topTitleText: AppCompatTextView
    private lateinit var topTitleShadowText: AppCompatTextView
    private lateinit var dateText: AppCompatTextView
    private lateinit var planContentWeekView: View
    private lateinit var planContentMonthView: View
    private lateinit var planContentYearView: View

    private lateinit var weeklyPlanView: View
    private lateinit var weeklyPlanNormalView: View
    private lateinit var weeklyPlanSelectedView: View
    private lateinit var weeklyPriceNormalText: AppCompatTextView
    private lateinit var weeklyPriceSelectedText: AppCompatTextView

    private lateinit var yearlyPlanView: View
    private lateinit var yearlyPlanNormalView: View
    private lateinit var yearlyPlanSelectedView: View
    private lateinit var yearlyPriceNormalText: AppCompatTextView
    private lateinit var yearlyPriceSelectedText: AppCompatTextView
    private lateinit var yearlyOriginalPriceNormalText: AppCompatTextView
    private lateinit var yearlyOriginalPriceSelectedText: AppCompatTextView

    private lateinit var yearlyPlanHalloweenView: View
    private lateinit var yearlyPlanHalloweenNormalView: View
    private lateinit var yearlyPlanHalloweenSelectedView: View
    private lateinit var yearlyHalloweenPriceNormalText: AppCompatTextView
    private lateinit var yearlyHalloweenPriceSelectedText: AppCompatTextView
    private lateinit var yearlyHalloweenOriginalPriceNormalText: AppCompatTextView
    private lateinit var yearlyHalloweenOriginalPriceSelectedText: AppCompatTextView

    private lateinit var monthlyPlanView: View
    private lateinit var monthlyPlanNormalView: View
    private lateinit var monthlyPlanSelectedView: View
    private lateinit var monthlyPriceNormalText: AppCompatTextView
    private lateinit var monthlyPriceSelectedText: AppCompatTextView
    /**
     * Nullable, unlike the yearly original-price texts, so every write below uses safe calls and a
     * layout without these ids leaves them null instead of failing.
     */
    private var monthlyOriginalPriceNormalText: AppCompatTextView? = null
    private var monthlyOriginalPriceSelectedText: AppCompatTextView? = null
    private lateinit var removeAdView: PromotionRemoveAdsView

    /**
     * Stays null unless the AC-test variant in initView finds the per-day price ids, so the
     * per-day text is written only in that variant.
     */
    private var daysPriceNormalText: AppCompatTextView? = null
    private var daysPriceSelectedText: AppCompatTextView? = null

    private lateinit var subscribeButtonText: AppCompatTextView
    private lateinit var subscribeButtonDescriptionText: AppCompatTextView
    private lateinit var subscribeRenewalDescriptionText: AppCompatTextView

    /**
     * Looked up by a resource name at runtime, so it is null when the layout has no such view;
     * every use goes through ?.let.
     */
    private var storeBannerView: StoreBannerView? = null
    /**
     * Null until initView preselects a plan; while null, tapping subscribe does nothing.
     */
    private var selectedPlan: SubscriptionPlan? = null

    /**
     * Evaluated once when the activity object is created, so crossing an interval boundary while
     * the screen is open does not switch between the two yearly cards. It chooses the 39.99 yearly
     * card over the 59.99 one throughout initView, selectPlan and the price listener.
     */
    private val isHalloweenPlanActive =
        HalloweenActivityInterval.isInHalloweenIAPInterval() || DeviceFeatures.isInBlackFridayInterval() || DeviceFeatures.isInCyberMondayInterval()

    /**
     * Called by the base store activity with a map from product id to price. Each id updates both
     * the normal and the selected text of its card so the price stays correct whichever half is
     * visible. Ids not listed fall into the empty else branch and are ignored.
     */
    private val priceUpdateListener = object : BaseActivity.PriceListener() {
        override fun onPricesUpdated(priceHashMap: HashMap<String, ProductPrice>) {
            // update the price texts of each plan
            for ((productId, priceInfo) in priceHashMap) {
                when (productId) {

                    "4.99usd_week" -> {
                        weeklyPriceNormalText.text = priceInfo.formattedPrice()
                        weeklyPriceSelectedText.text = priceInfo.formattedPrice()
                    }

                    "9.99usd_month_discount" -> {
                        monthlyPriceNormalText.text = priceInfo.formattedPrice()
                        monthlyPriceSelectedText.text = priceInfo.formattedPrice()

                        // Skipped when no micro-unit price is available, which leaves the per-day
                        // text as the layout defines it. The monthly price is spread over a flat
                        // 30 days and formatted with two decimals.
                        if (priceInfo.priceMicros() != null) {
                            // per-day price of the monthly plan
                            val daysPrice = String.format("%.2f", priceInfo.priceMicros()!! / 1000000 / 30.0)
                            daysPriceSelectedText?.text =
                                resources.getString(R.string.one_day, priceInfo.currencySymbol() + daysPrice)
                            daysPriceNormalText?.text =
                                resources.getString(R.string.one_day, priceInfo.currencySymbol() + daysPrice)
                        }
                    }

                    "6.99_remove_ads" -> {
                        // Guarded by the same four intervals that cause initView to assign
                        // removeAdView; outside them the lateinit field is never set and touching
                        // it would throw.
                        if (DeviceFeatures.isInChristmasInterval() ||
                            DeviceFeatures.isInHalloweenInterval() ||
                            DeviceFeatures.isInBlackFridayInterval() ||
                            DeviceFeatures.isInCyberMondayInterval()
                        ) {
                            // During the Halloween purchase interval this product is shown as the
                            // struck original price, and the 5.99 product below supplies the
                            // current price; otherwise it is itself the current price.
                            if (HalloweenActivityInterval.isInHalloweenIAPInterval()) {
                                removeAdView.setOriginalPrice(priceInfo.formattedPrice())
                            } else {
                                removeAdView.setPrice(priceInfo.formattedPrice())
                            }
                        }

                    }

                    "89.99usd_year" -> {
                        // Builds the struck-through "was" price by appending the localized yearly
                        // suffix to the formatted price.
                        val originPrice =
                            String.format("%s%s", priceInfo.formattedPrice(), getString(R.string.yearly))
                        yearlyOriginalPriceNormalText.text = originPrice
                        yearlyOriginalPriceSelectedText.text = originPrice
                    }

                    "59.99usd_year_discount" -> {
                        yearlyPriceNormalText.text = priceInfo.formattedPrice()
                        yearlyPriceSelectedText.text = priceInfo.formattedPrice()
                        // Only one of the two yearly products drives the button description: this
                        // one when the standard yearly card is shown, the 39.99 product when the
                        // Halloween card is shown.
                        if (isHalloweenPlanActive == false) {
                            subscribeButtonDescriptionText.text =
                                getString(
                                    R.string.christmas_promotion_store_btn_subscribe_description,
                                    priceInfo.formattedPrice()
                                )
                        }
                    }

                    "5.99usd_removeads" -> {
                        // Requires both the Halloween interval and the Halloween purchase
                        // interval. The first is one of the conditions under which initView
                        // assigns removeAdView.
                        if (DeviceFeatures.isInHalloweenInterval() && HalloweenActivityInterval.isInHalloweenIAPInterval()) {
                            removeAdView.setPrice(priceInfo.formattedPrice())
                        }
                    }

                    "39.99usd_year" -> {
                        yearlyHalloweenPriceNormalText.text = priceInfo.formattedPrice()
                        yearlyHalloweenPriceSelectedText.text = priceInfo.formattedPrice()
                        if (isHalloweenPlanActive) {
                            subscribeButtonDescriptionText.text =
                                getString(
                                    R.string.christmas_promotion_store_btn_subscribe_description,
                                    priceInfo.formattedPrice()
                                )
                        }
                    }

                    "12.99usd_month" -> {
                        // Same "was" price pattern as the yearly plan, using the monthly suffix;
                        // safe calls because these texts may be absent.
                        val originPrice =
                            String.format("%s%s", priceInfo.formattedPrice(), getString(R.string.monthly))
                        monthlyOriginalPriceNormalText?.text = originPrice
                        monthlyOriginalPriceSelectedText?.text = originPrice

                    }

                    else -> {
                        // unknown product
                    }
                }
            }
        }
    }

    /**
     * The base store activity obtains the listener here, so the same instance with its bound views
     * is reused for every price update.
     */
    override fun getPriceListener(): BaseActivity.PriceListener {
        return priceUpdateListener
    }

    /**
     * Reads the "from" extra; initView compares it with "first_open" and "openscreen" to decide
     * whether to record the launch-time showing.
     */
    override fun getPageSource(): String? {
        return intent?.getStringExtra("from")
    }

    override fun onPurchaseStateChanged(state: Int) {

    }

    override fun getPageName(): String {
        return "ChristmasPage"
    }

    /**
     * Order matters: setContentView must come first, the lateinit views must be bound before
     * selectPlan runs near the end, and preselection relies on isHalloweenPlanActive having
     * already chosen the visible yearly card.
     */
    override fun initView() {
        setContentView(R.layout.activity_halloween_promotion)

        // In this variant the task-list view model is created and observed with an empty observer,
        // so the LiveData has an active observer for the lifetime of this activity.
        if (DeviceFeatures.getIsLimitation3NewVersion()) {
            val configViewModel = ViewModelProvider(this, LibraryTaskListViewModelFactory()).get(LibraryTaskListViewModel::class.java)
            configViewModel.getTaskList().observe(this) { }
        }
        closeButtonImage = findViewById(R.id.iv_close_btn)
        closeButtonImage.setOnClickListener {
            onBackPressed()
        }

        // Default close icon; it is replaced further down when the Christmas banner window
        // applies.
        closeButtonImage.setImageResource(R.drawable.ic_back_premium_halloween_mirror)

        topTitleText = findViewById(R.id.tv_top_title)

        topTitleText.typeface = FontCache.getTypeface(this, "Exo2-Black.ttf")
        // The posted block runs after initView returns, by which time topTitleShadowText has been
        // assigned a few lines below; it copies whatever title text is current then, including the
        // Halloween title set at the end of initView.
        topTitleText.post {
            topTitleShadowText.text = topTitleText.text
        }

        topTitleShadowText = findViewById(R.id.tv_top_title_shadow)
        topTitleShadowText.typeface = FontCache.getTypeface(this, "Exo2-Black.ttf")


        dateText = findViewById(R.id.tv_date)

        planContentWeekView = findViewById(R.id.cl_plan_content_week)
        planContentMonthView = findViewById(R.id.cl_plan_content_month)
        planContentYearView = findViewById(R.id.cl_plan_content_year)

        // A runtime lookup by name yields 0 when the id does not exist, and findViewById then
        // returns null, leaving storeBannerView null.
        val bannerViewId = resources.getIdentifier("store_banner_view", "id", packageName)
        storeBannerView = findViewById(bannerViewId)
        storeBannerView?.let { bannerView ->
            // Set the ViewModelStoreOwner for the StoreBannerView (use the Activity as the owner)
            bannerView.setViewTreeViewModelStoreOwner(this)
            // Get the ViewModel for the StoreBannerView
            val appComponent = bannerView.findViewTreeViewModelStoreOwner()?.let {
                // The owner found is this activity, so this resolves to the same
                // LibraryTaskListViewModel instance as the one created in the AC-test branch
                // above.
                ViewModelProvider(
                    it,
                    LibraryTaskListViewModelFactory()
                ).get(LibraryTaskListViewModel::class.java)
            }
            // The list is observed only when the banner's context is itself a LifecycleOwner;
            // otherwise setupBannerView is never called from here.
            appComponent?.let { ac ->
                // Observe the ViewModel data while the banner's context is a LifecycleOwner
                bannerView.context.let { lifecycleOwner ->
                    if (lifecycleOwner is LifecycleOwner) {
                        ac.getTaskList().observe(lifecycleOwner, { configs ->
                            bannerView.setupBannerView(configs)
                        })
                    }
                }
            }
            // Registers the banner as a lifecycle observer of this activity; finish removes it
            // again.
            lifecycle.addObserver(bannerView)
        }

        weeklyPlanView = findViewById(R.id.layout_plan_week)
        // Every card layout reuses the same inner ids, so each lookup is scoped to its own card's
        // root view rather than to the activity.
        weeklyPlanNormalView = weeklyPlanView.findViewById(R.id.cl_week_normal)
        weeklyPlanSelectedView = weeklyPlanView.findViewById(R.id.cl_week_selected)
        weeklyPriceNormalText = weeklyPlanView.findViewById(R.id.tv_price_normal)
        weeklyPriceSelectedText = weeklyPlanView.findViewById(R.id.tv_price_selected)
        // Tapping a card only highlights it and records the plan; buying happens through the
        // subscribe button.
        weeklyPlanView.setOnClickListener { selectPlan(SubscriptionPlan.WEEKLY) }

        yearlyPlanView = findViewById(R.id.layout_plan_year)
        yearlyPlanNormalView = yearlyPlanView.findViewById(R.id.cl_year_normal)
        yearlyPlanSelectedView = yearlyPlanView.findViewById(R.id.cl_year_selected)
        yearlyPriceNormalText = yearlyPlanView.findViewById(R.id.tv_price_normal)
        yearlyPriceSelectedText = yearlyPlanView.findViewById(R.id.tv_price_selected)
        yearlyOriginalPriceNormalText =
            yearlyPlanView.findViewById(R.id.tv_original_price_normal)
        yearlyOriginalPriceSelectedText =
            yearlyPlanView.findViewById(R.id.tv_original_price_selected)
        // The standard yearly card maps to YEARLY_DISCOUNT and the Halloween yearly card below
        // maps to YEARLY_DISCOUNT_3999; both reach the same yearly branch of selectPlan.
        yearlyPlanView.setOnClickListener { selectPlan(SubscriptionPlan.YEARLY_DISCOUNT) }

        // Assigning flags replaces every existing paint flag with strike-through alone rather than
        // adding it.
        yearlyOriginalPriceSelectedText.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        yearlyOriginalPriceNormalText.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG

        yearlyPlanHalloweenView = findViewById(R.id.layout_plan_year_halloween)
        yearlyPlanHalloweenNormalView = yearlyPlanHalloweenView.findViewById(R.id.cl_year_normal)
        yearlyPlanHalloweenSelectedView =
            yearlyPlanHalloweenView.findViewById(R.id.cl_year_selected)
        yearlyHalloweenPriceNormalText = yearlyPlanHalloweenView.findViewById(R.id.tv_price_normal)
        yearlyHalloweenPriceSelectedText =
            yearlyPlanHalloweenView.findViewById(R.id.tv_price_selected)
        yearlyHalloweenOriginalPriceNormalText =
            yearlyPlanHalloweenView.findViewById(R.id.tv_original_price_normal)
        yearlyHalloweenOriginalPriceSelectedText =
            yearlyPlanHalloweenView.findViewById(R.id.tv_original_price_selected)
        yearlyPlanHalloweenView.setOnClickListener { selectPlan(SubscriptionPlan.YEARLY_DISCOUNT_3999) }

        yearlyHalloweenOriginalPriceSelectedText.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        yearlyHalloweenOriginalPriceNormalText.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG

        monthlyPlanView = findViewById(R.id.layout_plan_month)
        monthlyPlanNormalView = monthlyPlanView.findViewById(R.id.cl_month_normal)
        monthlyPlanSelectedView = monthlyPlanView.findViewById(R.id.cl_month_selected)
        // In this variant the per-day price texts are bound, and the weekly card is not forced
        // visible further down.
        if (DeviceFeatures.isInSuperPriceScoreACTest11Variant2()) {
            // new dayPrice view id
            val daysPriceSelectedViewId = resources.getIdentifier(
                "tv_price_days_select", "id", packageName
            )
            // A zero id means the layout has no such view, so the field stays null and the price
            // listener skips it.
            if (daysPriceSelectedViewId != 0) {
                daysPriceSelectedText = monthlyPlanView.findViewById(daysPriceSelectedViewId)
            }
            val daysPriceNormalViewId = resources.getIdentifier(
                "tv_price_days_normal", "id", packageName
            )
            if (daysPriceNormalViewId != 0) {
                daysPriceNormalText = monthlyPlanView.findViewById(daysPriceNormalViewId)
            }
        }
        monthlyPriceNormalText = monthlyPlanView.findViewById(R.id.tv_price_normal)
        monthlyPriceSelectedText = monthlyPlanView.findViewById(R.id.tv_price_selected)
        monthlyOriginalPriceNormalText =
            monthlyPlanView.findViewById(R.id.tv_original_price_normal)

        monthlyOriginalPriceSelectedText =
            monthlyPlanView.findViewById(R.id.tv_original_price_selected)
        // Safe calls because these original-price texts may not exist in the monthly card.
        monthlyOriginalPriceNormalText?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG
        monthlyOriginalPriceSelectedText?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG
        monthlyPlanView.setOnClickListener { selectPlan(SubscriptionPlan.MONTHLY_DISCOUNT) }

        // Both yearly cards sit in the same slot; INVISIBLE rather than GONE keeps the hidden
        // one's space, so the layout does not shift between modes.
        if (isHalloweenPlanActive) {
            yearlyPlanView.visibility = View.INVISIBLE
            yearlyPlanHalloweenView.visibility = View.VISIBLE
        } else {
            yearlyPlanView.visibility = View.VISIBLE
            yearlyPlanHalloweenView.visibility = View.INVISIBLE
        }

        // Outside the variant the weekly card is forced visible; inside it the card keeps the
        // visibility set in the layout.
        if (DeviceFeatures.isInSuperPriceScoreACTest11Variant2() == false) {
            weeklyPlanView.visibility = View.VISIBLE
        }

        monthlyPlanView.visibility = View.VISIBLE

        //christmas with remove Ads
        if (DeviceFeatures.isInHalloweenInterval() ||
            DeviceFeatures.isInBlackFridayInterval() ||
            DeviceFeatures.isInChristmasInterval() ||
            DeviceFeatures.isInCyberMondayInterval()
        ) {
            // removeAdView is assigned only inside this interval check, and any later access must
            // sit behind the same conditions.
            val viewId = resources.getIdentifier("remove_ad", "id", packageName)
            removeAdView = findViewById(viewId)
            removeAdView.setOnClickListener {
                selectPlan(SubscriptionPlan.REMOVE_AD_BUTTON)
            }

            // Coupon updates are observed for as long as this activity is alive, using an observer
            // built by the remove-ads view itself.
            val couponViewModel = ViewModelProvider(this).get(CouponViewModel::class.java)
            couponViewModel.couponLiveData.observe(this, removeAdView.createCouponObserver(couponViewModel))
        }

        val subscribeButton = findViewById<ShimmerFrameLayout>(R.id.cl_subscribe_button)
        subscribeButton.setOnClickListener {
            // Does nothing while no plan is selected; otherwise purchases the last plan passed to
            // selectPlan.
            selectedPlan?.let { purchasePlan(it) }
        }

        subscribeButtonText = findViewById(R.id.tv_subscribe_button_text)
        subscribeButtonDescriptionText = findViewById(R.id.iv_subscribe_description)
        subscribeRenewalDescriptionText = findViewById(R.id.iv_subscribe_renewal_description)
        // Hard-coded dollar amounts act as initial text until the price listener replaces them
        // with the localized yearly price of the visible card.
        subscribeButtonDescriptionText.text = this.getString(R.string.christmas_promotion_store_btn_subscribe_description, if (isHalloweenPlanActive) "\$39.99" else "\$59.99")

        findViewById<AppCompatTextView>(R.id.tv_terms_of_service).apply {
            this.setOnClickListener {
                openTermsOfService()
            }
        }
        findViewById<AppCompatTextView>(R.id.tv_privacy_policy).apply {
            this.setOnClickListener {
                openPrivacyPolicy()
            }
        }

        // highlight some plan
        val preSelectedPlan = intent.getStringExtra("highlight_sku")
        // Maps the requested product id to a plan. Some branches, such as the Christmas monthly
        // and Christmas yearly plans, fall into selectPlan's empty else branch, so no card is
        // highlighted although that plan is still stored for purchase. Unknown or missing ids
        // choose the yearly plan of the visible card.
        when (preSelectedPlan) {
            "4.99usd_week" -> {
                selectPlan(SubscriptionPlan.WEEKLY)
            }
            "5.99usd_month_discount" -> {
                selectPlan(SubscriptionPlan.MONTHLY_XMAS_DISCOUNT)
            }
            "9.99usd_month_discount" -> {
                selectPlan(SubscriptionPlan.MONTHLY_DISCOUNT)
            }
            "59.99usd_year_discount" -> {
                selectPlan(SubscriptionPlan.YEARLY_DISCOUNT)
            }
            "39.99usd_year_xmas" -> {
                selectPlan(SubscriptionPlan.YEARLY_XMAS_DISCOUNT_3999)
            }
            "9.99usd_year_discount" -> {
                selectPlan(SubscriptionPlan.YEARLY_XMAS_DISCOUNT)
            }
            "39.99usd_year" -> {
                selectPlan(SubscriptionPlan.YEARLY_DISCOUNT_3999)
            }
            else -> {
                // Loaded only on the default path, before the fallback yearly selection.
                PromotionConfig.load()
                // default highlight the discount yearly
                if (isHalloweenPlanActive) {
                    selectPlan(SubscriptionPlan.YEARLY_DISCOUNT_3999)
                } else {
                    selectPlan(SubscriptionPlan.YEARLY_DISCOUNT)
                }
            }
        }

        // The timestamp is written on every opening, and the shared-preference sync is signalled
        // right after the write.
        PrefUtils.putLong(this, "prefLastChristmasPromotionTimestamp", System.currentTimeMillis())
        DataSyncManager.notifyDataChanged(this, "type_shared_preference")
        // Sets the flag read by PromotionVisibilityHelper, so after a launch-time showing the
        // helper returns false from then on.
        if (getPageSource() == "first_open" || getPageSource() == "openscreen") {
            PrefUtils.putBoolean(this, "prefHalloweenPromotionShownWhenLaunchApp", true)
        }
        if (DeviceFeatures.isChristmasBannerEnabled()) {
            val startCalendar = Calendar.getInstance()
            startCalendar.set(2021, Calendar.DECEMBER, 1, 0, 0, 0)

            val endCalendar = Calendar.getInstance()
            endCalendar.set(2022, Calendar.JANUARY, 6, 0, 0, 0)
            val now = Date()
            val endTime = endCalendar.time
            // The Christmas icons are used only when now is strictly after the start and strictly
            // before the end; equality at either bound counts as outside.
            val startTime = startCalendar.time
            // Christmas icons only between 2021-12-01 and 2022-01-06
            if (!((endTime != null && !now.before(endTime)) ||
                    (startTime != null && !startTime.before(now)))
            ) {
                closeButtonImage.setImageResource(R.drawable.ic_back_premium_christmas)
                findViewById<AppCompatImageView>(R.id.iv_top_banner)
                    .setImageResource(R.drawable.img_promotion_top_banner_christmas)
            }
        }
        // Runs last, so the Halloween title overrides the layout's title, and the posted copy to
        // the shadow text sees it too.
        if (HalloweenActivityInterval.isInHalloweenIAPInterval()) {
            topTitleText.text = getString(R.string.halloween_promotion_store_premium)
            topTitleShadowText.text = getString(R.string.halloween_promotion_store_premium)
            dateText.visibility = View.VISIBLE
        }
    }

    /**
     * When the caller sets "disable_back", both the system back action and the close button, which
     * calls onBackPressed, are ignored.
     */
    override fun onBackPressed() {
        if (intent.getBooleanExtra("disable_back", false)) {
            return
        }
        super.onBackPressed()
    }

    /**
     * The follow-up screen is started after super.finish and receives every extra this activity
     * was launched with.
     */
    override fun finish() {
        super.finish()
        if (intent.getBooleanExtra("launch_task_list_activity", false)) {
            startActivity(Intent(this, PaintingTaskListActivity::class.java).putExtras(intent))
        }
        // Removing the observer here pairs with the addObserver in initView.
        storeBannerView?.let {
            // Remove the StoreBannerView from the lifecycle
            lifecycle.removeObserver(it)
        }
    }

    /**
     * Each branch sets every normal and selected half, both yearly cards' halves chosen by
     * isHalloweenPlanActive, the matching content panel and the button texts. The subscribe
     * description is shown only for yearly plans. Plans with no branch, such as REMOVE_AD_BUTTON
     * from the remove-ads view, leave the visuals unchanged but are still stored as selectedPlan.
     */
    private fun selectPlan(plan: SubscriptionPlan) {
        when (plan) {
            SubscriptionPlan.WEEKLY -> {
                weeklyPlanNormalView.visibility = View.INVISIBLE
                weeklyPlanSelectedView.visibility = View.VISIBLE

                yearlyPlanNormalView.visibility =
                    if (isHalloweenPlanActive) View.INVISIBLE else View.VISIBLE
                yearlyPlanSelectedView.visibility = View.INVISIBLE

                yearlyPlanHalloweenNormalView.visibility =
                    if (isHalloweenPlanActive) View.VISIBLE else View.INVISIBLE
                yearlyPlanHalloweenSelectedView.visibility = View.INVISIBLE

                monthlyPlanNormalView.visibility = View.VISIBLE
                monthlyPlanSelectedView.visibility = View.INVISIBLE

                subscribeButtonDescriptionText.visibility = View.GONE

                planContentWeekView.visibility = View.VISIBLE
                planContentMonthView.visibility = View.INVISIBLE
                planContentYearView.visibility = View.INVISIBLE

                subscribeButtonText.text = getString(R.string.christmas_promotion_btn_subscribe)
                subscribeRenewalDescriptionText.setText(R.string.promotion_store_subscribe_button_description_weekly)
            }
            SubscriptionPlan.MONTHLY_DISCOUNT -> {
                weeklyPlanNormalView.visibility = View.VISIBLE
                weeklyPlanSelectedView.visibility = View.INVISIBLE

                yearlyPlanNormalView.visibility =
                    if (isHalloweenPlanActive) View.INVISIBLE else View.VISIBLE
                yearlyPlanSelectedView.visibility = View.INVISIBLE

                yearlyPlanHalloweenNormalView.visibility =
                    if (isHalloweenPlanActive) View.VISIBLE else View.INVISIBLE
                yearlyPlanHalloweenSelectedView.visibility = View.INVISIBLE

                monthlyPlanNormalView.visibility = View.INVISIBLE
                monthlyPlanSelectedView.visibility = View.VISIBLE

                subscribeButtonDescriptionText.visibility = View.GONE

                planContentWeekView.visibility = View.INVISIBLE
                planContentMonthView.visibility = View.VISIBLE
                planContentYearView.visibility = View.INVISIBLE

                subscribeButtonText.text = getString(R.string.christmas_promotion_btn_subscribe)
                subscribeRenewalDescriptionText.setText(R.string.promotion_store_subscribe_button_description_monthly)

            }
            // All four yearly variants share one highlight; the card that shows it is picked by
            // isHalloweenPlanActive, not by which variant was passed.
            SubscriptionPlan.YEARLY_DISCOUNT, SubscriptionPlan.YEARLY_XMAS_DISCOUNT,
            SubscriptionPlan.YEARLY_XMAS_DISCOUNT_3999, SubscriptionPlan.YEARLY_DISCOUNT_3999 -> {
                weeklyPlanNormalView.visibility = View.VISIBLE
                weeklyPlanSelectedView.visibility = View.INVISIBLE

                yearlyPlanNormalView.visibility = View.INVISIBLE
                yearlyPlanSelectedView.visibility =
                    if (isHalloweenPlanActive) View.INVISIBLE else View.VISIBLE

                yearlyPlanHalloweenNormalView.visibility = View.INVISIBLE
                yearlyPlanHalloweenSelectedView.visibility =
                    if (isHalloweenPlanActive) View.VISIBLE else View.INVISIBLE

                monthlyPlanNormalView.visibility = View.VISIBLE
                monthlyPlanSelectedView.visibility = View.INVISIBLE

                subscribeButtonDescriptionText.visibility = View.VISIBLE

                planContentWeekView.visibility = View.INVISIBLE
                planContentMonthView.visibility = View.INVISIBLE
                planContentYearView.visibility = View.VISIBLE

                // The AC-test variant uses a larger yearly button label.
                if (DeviceFeatures.isInSuperPriceScoreACTest11Variant2()) {
                    subscribeButtonText.text =
                        getString(R.string.christmas_promotion_store_btn_subscribe_year_large)
                } else {
                    subscribeButtonText.text =
                        getString(R.string.christmas_promotion_store_btn_subscribe_year)
                }
                subscribeRenewalDescriptionText.setText(R.string.promotion_store_subscribe_button_description_yearly)

            }
            else -> {
            }
        }
        // Forces each card to lay out again after its children's visibility changed.
        weeklyPlanView.requestLayout()
        yearlyPlanView.requestLayout()
        monthlyPlanView.requestLayout()
        yearlyPlanHalloweenView.requestLayout()
        // Stored last and for every plan, including those with no branch, so the subscribe button
        // always buys the plan most recently passed here.
        selectedPlan = plan
    }
}
