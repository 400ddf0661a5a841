/*
 * Shows a seasonal subscription offer with weekly, monthly and yearly plan cards, and also decides
 * which store screen a caller should open. createIntent picks the target activity from store flags
 * and fills its extras, which the screen later reads to choose the highlighted plan, block Back,
 * report its source and decide what to open after finishing. initView binds the views, selects a
 * starting plan and records when the offer was shown. selectPlan is the single place that switches
 * card states, button text and plan content and stores selectedPlan, which the subscribe button
 * then purchases. priceUpdateListener overwrites the price texts whenever SKU prices arrive, so
 * the visible prices depend on when that listener is called.
 */
package com.norsalix.art.activity

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Paint
import android.os.Build
import android.view.MotionEvent
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isGone
import androidx.core.view.isInvisible

import com.coloring.book.coloring.game.paint.by.number.color.page.R
import com.facebook.shimmer.ShimmerFrameLayout
import com.ixvonix.lib.BaseStoreActivity
import com.ixvonix.lib.BaseActivity
import com.ixvonix.lib.DataSyncManager
import com.ixvonix.lib.DeviceFeatures
import com.ixvonix.lib.FontCache
import com.ixvonix.lib.PrefUtils
import com.ixvonix.lib.ProductPrice
import com.ixvonix.lib.RemoteFlags
import com.ixvonix.lib.SubscriptionPlan
import com.safedk.android.analytics.brandsafety.DetectTouchUtils

import java.util.HashMap

class ChristmasPromotionActivity: BaseStoreActivity() {
    companion object {
        const val INITIAL_STATE = 0

        /**
         * Branches are tried in order, so eventStoreEnabled wins over every device feature check.
         * Only the last branch uses disableBack, highlightSku, from and the caller's intent. The
         * unified and Christmas store branches drop them, so a highlighted plan or disabled Back
         * has no effect there.
         */
        fun createIntent(context: Context, disableBack: Boolean, highlightSku: String? = null, intent: Intent? = null, from: String = "vip"): Intent {
            return when {
                BaseStoreActivity.eventStoreEnabled -> {
                    if (RemoteFlags.enableNewEventTab) {
                        Intent(context, EventStoreActivity::class.java)
                    } else {
                        Intent(context, HalloweenPromotionStoreActivity::class.java)
                    }
                }
                DeviceFeatures.useUnifiedStore() -> {
                    BaseStoreActivity.createStoreIntent(context, true)
                }
                DeviceFeatures.useChristmasPromotionStore() -> {
                    // This branch sets only immediate_result, not disable_back or from.
                    Intent(context, ChristmasPromotionStoreActivity::class.java).let { christmasIntent ->
                        christmasIntent.putExtra("immediate_result", true)
                        christmasIntent
                    }
                }
                else -> {
                    // With halloweenStore off, the intent targets this same activity.
                    val activityClass =
                        if (RemoteFlags.halloweenStore) {
                            HalloweenPromotionActivity::class.java
                        } else {
                            ChristmasPromotionActivity::class.java
                        }
                    Intent(context, activityClass).also { newIntent ->
                        newIntent.putExtra("immediate_result", true)
                        newIntent.putExtra("disable_back", disableBack)
                        newIntent.putExtra("from", from)
                        // Set before the caller's extras are copied, so it stays false unless the
                        // caller's intent carries its own launch_task_list_activity.
                        newIntent.putExtra("launch_task_list_activity", false)
                        if (highlightSku != null) {
                            newIntent.putExtra("highlight_sku", highlightSku)
                        }
                        if (intent != null) {
                            // Copied last, so any key the caller's intent also holds replaces the
                            // value set above. For example, a caller intent with disable_back true
                            // wins over a disableBack argument of false.
                            newIntent.putExtras(intent)
                        }
                    }
                }
            }
        }
    }

    lateinit var tvTopTitle: AppCompatTextView
    lateinit var weeklyPlan: View
    lateinit var weeklyPlanNormal: View
    lateinit var weeklyPlanSelected: View
    lateinit var tvWeeklyPlanPriceNormal: AppCompatTextView
    lateinit var tvWeeklyPlanPriceSelected: AppCompatTextView
    lateinit var yearlyPlan: View
    lateinit var yearlyPlanNormal: View
    lateinit var yearlyPlanSelected: View
    lateinit var tvYearlyPlanPriceNormal: AppCompatTextView
    lateinit var tvYearlyPlanPriceSelected: AppCompatTextView
    lateinit var tvYearlyPlanOriginalPriceNormal: AppCompatTextView
    lateinit var tvYearlyPlanOriginalPriceSelected: AppCompatTextView
    lateinit var monthlyPlan: View
    lateinit var monthlyPlanNormal: View
    lateinit var monthlyPlanSelected: View
    lateinit var tvMonthlyPlanPriceNormal: AppCompatTextView
    lateinit var tvMonthlyPlanPriceSelected: AppCompatTextView
    /**
     * Stays null unless weekly price display is on, because initView binds these views only in
     * that mode.
     */
    var tvMonthlyPlanOriginalPriceNormal: AppCompatTextView? = null
    var tvMonthlyPlanOriginalPriceSelected: AppCompatTextView? = null
    lateinit var tvSubscribeBtnText: AppCompatTextView
    lateinit var tvSubscribeBtnDescription: AppCompatTextView
    lateinit var tvSubscribeRenewalDescription: AppCompatTextView
    lateinit var planContentVip: View
    lateinit var planContentSvip: View

    /**
     * Null only until initView's first selectPlan call; after that it always holds the last plan
     * passed to selectPlan.
     */
    var selectedPlan: SubscriptionPlan? = null

    override fun getPriceListener(): BaseActivity.PriceListener {
        // Hands the base store the listener declared at the end of the class, so the price updates
        // below reach this screen's views.
        return priceUpdateListener
    }

    override fun getPageName(): String {
        return "ChristmasPage"
    }

    /**
     * Left empty, so this screen plays no hint animation.
     */
    override fun playHintAnimation(hintCount: Int) {}

    override fun getPageSource(): String? {
        // Reads the from extra, which createIntent defaults to vip when this activity is launched
        // through it.
        return intent?.getStringExtra("from")
    }

    /**
     * super.finish runs first, so the follow-up activity starts while this one is already closing.
     * It receives all of this screen's extras.
     */
    override fun finish() {
        super.finish()

        val shouldLaunchFeaturedActivity = intent.getBooleanExtra("launch_task_list_activity", false)
        // Only true when an incoming caller intent replaced the false that createIntent writes.
        if (shouldLaunchFeaturedActivity) {
            startActivity(Intent(this, PaintingTaskListActivity::class.java).putExtras(intent))
        }
    }

    override fun initView() {
        setContentView(R.layout.activity_christmas_promotion)
        // The close button finishes the screen even when disable_back blocks the Back key.
        findViewById<AppCompatImageView>(R.id.iv_close_btn).setOnClickListener {
            finish()
        }

        tvTopTitle = findViewById(R.id.tv_top_title)
        tvTopTitle.setTypeface(FontCache.getTypeface(this, "Exo2-Black.ttf"))
        // Posted so adjustTopTitle runs after initView returns, once the view can have been laid
        // out.
        tvTopTitle.post {
            adjustTopTitle()
        }
        findViewById<AppCompatTextView>(R.id.tv_top_title_shadow).let {
            it.typeface = FontCache.getTypeface(this, "Exo2-Black.ttf")
        }

        // These two containers are looked up by resource name at runtime rather than through R.id
        // constants.
        planContentVip = findViewById(resources.getIdentifier("cl_plan_content_vip", "id", packageName))
        planContentSvip = findViewById(resources.getIdentifier("cl_plan_content_svip", "id", packageName))

        weeklyPlan = findViewById(R.id.layout_plan_week)
        // Each plan card holds a normal and a selected layout with matching price ids, so every
        // lookup is scoped to its card's root view to avoid picking up another card's views.
        weeklyPlanNormal = weeklyPlan.findViewById(R.id.cl_week_normal)
        weeklyPlanSelected = weeklyPlan.findViewById(R.id.cl_week_selected)
        tvWeeklyPlanPriceNormal = weeklyPlan.findViewById(R.id.tv_price_normal)
        tvWeeklyPlanPriceSelected = weeklyPlan.findViewById(R.id.tv_price_selected)
        weeklyPlan.setOnClickListener {
            selectPlan(SubscriptionPlan.WEEKLY)
        }


        yearlyPlan = findViewById(R.id.layout_plan_year)
        yearlyPlanNormal = yearlyPlan.findViewById(R.id.cl_year_normal)
        yearlyPlanSelected = yearlyPlan.findViewById(R.id.cl_year_selected)
        tvYearlyPlanPriceNormal = yearlyPlan.findViewById(R.id.tv_price_normal)
        tvYearlyPlanPriceSelected = yearlyPlan.findViewById(R.id.tv_price_selected)
        tvYearlyPlanOriginalPriceNormal = yearlyPlan.findViewById(R.id.tv_original_price_normal)
        tvYearlyPlanOriginalPriceSelected = yearlyPlan.findViewById(R.id.tv_original_price_selected)
        yearlyPlan.setOnClickListener {
            selectPlan(SubscriptionPlan.YEARLY)
        }
        if (!DeviceFeatures.useWeeklyPriceDisplay()) {
            // The original price is struck through only when it is a reference price rather than a
            // per-week figure.
            tvYearlyPlanOriginalPriceSelected.paint.flags = tvYearlyPlanOriginalPriceSelected.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
            tvYearlyPlanOriginalPriceNormal.paint.flags = tvYearlyPlanOriginalPriceNormal.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        }

        monthlyPlan = findViewById(R.id.layout_plan_month)
        monthlyPlanNormal = monthlyPlan.findViewById(R.id.cl_month_normal)
        monthlyPlanSelected = monthlyPlan.findViewById(R.id.cl_month_selected)
        tvMonthlyPlanPriceNormal = monthlyPlan.findViewById(R.id.tv_price_normal)
        tvMonthlyPlanPriceSelected = monthlyPlan.findViewById(R.id.tv_price_selected)
        // In weekly display mode the monthly card also shows a per-week breakdown, so its extra
        // price views are bound only then.
        if (DeviceFeatures.useWeeklyPriceDisplay()) {
            tvMonthlyPlanOriginalPriceNormal = monthlyPlan.findViewById(R.id.tv_original_price_normal)
            tvMonthlyPlanOriginalPriceSelected = monthlyPlan.findViewById(R.id.tv_original_price_selected)
        }
        monthlyPlan.setOnClickListener {
            selectPlan(SubscriptionPlan.MONTHLY)
        }

        findViewById<ShimmerFrameLayout>(R.id.cl_subscribe_button).setOnClickListener {
            // Taps before any plan is selected do nothing. initView always selects one, so this
            // only guards the field's nullable type.
            val selectedPlan = selectedPlan ?: return@setOnClickListener
            purchasePlan(selectedPlan)
        }
        tvSubscribeBtnText = findViewById(R.id.tv_subscribe_button_text)
        tvSubscribeBtnDescription = findViewById(R.id.iv_subscribe_description)
        tvSubscribeRenewalDescription = findViewById(R.id.iv_subscribe_renewal_description)

        tvSubscribeBtnDescription.text = getString(R.string.christmas_promotion_store_btn_subscribe_description, "\$59.99")

        findViewById<AppCompatTextView>(R.id.tv_terms_of_service).setOnClickListener {
            openTermsOfService()
        }
        findViewById<AppCompatTextView>(R.id.tv_privacy_policy).setOnClickListener {
            openPrivacyPolicy()
        }

        // A missing or unknown SKU falls through to the yearly plan, so a plan is always selected
        // before the screen is shown.
        when (intent.getStringExtra("highlight_sku")) {
            "4.99usd_week" -> selectPlan(SubscriptionPlan.WEEKLY)
            "12.99usd_month" -> selectPlan(SubscriptionPlan.MONTHLY)
            "89.99usd_year" -> selectPlan(SubscriptionPlan.YEARLY)
            else -> selectPlan(SubscriptionPlan.YEARLY)
        }

        // The time the offer was shown goes to PrefUtils below API 26 and straight into misc_prefs
        // from API 26 up. Code that reads it must check the same store for the running API level.
        val currentTimeMillis = System.currentTimeMillis()
        if (Build.VERSION.SDK_INT < 26) {
            PrefUtils.putLong("prefLastChristmasPromotionTimestamp", currentTimeMillis)
        } else {
            val sharedPreferences: SharedPreferences =
                applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
            sharedPreferences.edit().putLong("prefLastChristmasPromotionTimestamp", currentTimeMillis).apply()
        }
        // Signals that shared preferences changed after the timestamp write. On API 26 and up,
        // apply may still be writing to disk at this point.
        DataSyncManager.notifyDataChanged(this, "type_shared_preference")
    }

    override fun onBackPressed() {
        // When disable_back is set, Back is swallowed entirely and only the close button leaves
        // the screen.
        val shouldDisableBack = intent.getBooleanExtra("disable_back", false)
        if (shouldDisableBack) {
            return
        }
        super.onBackPressed()
    }

    fun selectPlan(plan: SubscriptionPlan) {
        // Each branch makes the chosen card show its selected layout and the other two cards show
        // their normal layout. Weekly and monthly hide the button description and show the VIP
        // content; yearly shows the description and the SVIP content instead.
        when (plan) {
            SubscriptionPlan.WEEKLY -> {
                weeklyPlanNormal.isInvisible = true
                weeklyPlanSelected.isInvisible = false
                yearlyPlanNormal.isInvisible = false
                yearlyPlanSelected.isInvisible = true
                monthlyPlanNormal.isInvisible = false
                monthlyPlanSelected.isInvisible = true
                // isGone removes the description from the layout, while the yearly branch makes it
                // visible again with isInvisible = false.
                tvSubscribeBtnDescription.isGone = true
                planContentVip.isInvisible = false
                planContentSvip.isInvisible = true
                tvSubscribeBtnText.text = getString(R.string.christmas_promotion_btn_subscribe)
                tvSubscribeRenewalDescription.setText(R.string.promotion_store_subscribe_button_description_weekly)
            }
            SubscriptionPlan.MONTHLY -> {
                weeklyPlanNormal.isInvisible = false
                weeklyPlanSelected.isInvisible = true
                yearlyPlanNormal.isInvisible = false
                yearlyPlanSelected.isInvisible = true
                monthlyPlanNormal.isInvisible = true
                monthlyPlanSelected.isInvisible = false
                tvSubscribeBtnDescription.isGone = true
                planContentVip.isInvisible = false
                planContentSvip.isInvisible = true
                tvSubscribeBtnText.text = getString(R.string.christmas_promotion_btn_subscribe)
                tvSubscribeRenewalDescription.setText(R.string.promotion_store_subscribe_button_description_monthly)
            }
            SubscriptionPlan.YEARLY -> {
                weeklyPlanNormal.isInvisible = false
                weeklyPlanSelected.isInvisible = true
                yearlyPlanNormal.isInvisible = true
                yearlyPlanSelected.isInvisible = false
                monthlyPlanNormal.isInvisible = false
                monthlyPlanSelected.isInvisible = true
                tvSubscribeBtnDescription.isInvisible = false
                planContentVip.isInvisible = true
                planContentSvip.isInvisible = false
                tvSubscribeBtnText.text = getString(R.string.christmas_promotion_store_btn_subscribe_year)
                tvSubscribeRenewalDescription.setText(R.string.promotion_store_subscribe_button_description_yearly)
            }
            else -> {}
        }

        // The selected and normal layouts of a card may differ in size, so each card is asked to
        // measure itself again after the switch.
        weeklyPlan.requestLayout()
        yearlyPlan.requestLayout()
        monthlyPlan.requestLayout()

        // Stored after the views change, so the subscribe button buys whichever plan the user last
        // saw highlighted.
        selectedPlan = plan
    }

    override fun dispatchTouchEvent(me: MotionEvent): Boolean {
        // Every touch is passed to DetectTouchUtils before normal dispatch, and its result does
        // not change whether the event is delivered.
        DetectTouchUtils.activityOnTouch("bolts", me)
        return super.dispatchTouchEvent(me)
    }

    private val priceUpdateListener = object : BaseActivity.PriceListener() {
        override fun onPricesUpdated(skuPriceMap: HashMap<String, ProductPrice>) {
            // Entries are handled one SKU at a time, and any SKU other than the three below is
            // ignored. A map without a SKU leaves that card's earlier text in place.
            for ((sku, skuInfo) in skuPriceMap) {
                when (sku) {

                    "4.99usd_week" -> {
                        tvWeeklyPlanPriceNormal.text = skuInfo.formattedPrice()
                        tvWeeklyPlanPriceSelected.text = skuInfo.formattedPrice()
                    }
                    "12.99usd_month" -> {
                        tvMonthlyPlanPriceNormal.text = skuInfo.formattedPrice()
                        tvMonthlyPlanPriceSelected.text = skuInfo.formattedPrice()

                        // Shows the monthly price broken down per week
                        if (DeviceFeatures.useWeeklyPriceDisplay()) {
                            val currency = skuInfo.currencySymbol()
                            // The monthly price is divided into four weeks. A null priceMicros()
                            // stays null through the safe calls.
                            val monthlyCost = skuInfo.priceMicros()?.div(1000000f)?.div(4f)
                            val monthlyPriceStr = "%s%.2f%s".format(currency, monthlyCost, getString(R.string.weekly))

                            // These views stay null unless weekly display was on in initView,
                            // and then these writes are skipped.
                            tvMonthlyPlanOriginalPriceNormal?.text = monthlyPriceStr
                            tvMonthlyPlanOriginalPriceSelected?.text = monthlyPriceStr
                        }
                    }
                    "89.99usd_year" -> {
                        tvYearlyPlanPriceNormal.text = skuInfo.formattedPrice()
                        tvYearlyPlanPriceSelected.text = skuInfo.formattedPrice()
                        val monthlyPriceStr = if (DeviceFeatures.useWeeklyPriceDisplay()) {
                            val currency = skuInfo.currencySymbol()
                            // The yearly price is divided into 52 weeks. For example, 89990000
                            // micros becomes 89.99, divided by 52 gives about 1.7305, and %.2f
                            // shows 1.73 after the currency symbol, followed by the weekly string.
                            val yearlyCost = skuInfo.priceMicros()?.div(1000000f)?.div(52f)
                            "%s%.2f%s".format(currency, yearlyCost, getString(R.string.weekly))
                        } else {
                            // Without weekly display the text comes from the shared yearly helper,
                            // built from this SKU's currency symbol, and initView has already
                            // struck it through.
                            BaseStoreActivity.formatOriginalYearlyPrice(this@ChristmasPromotionActivity, skuInfo.currencySymbol())
                        }

                        // Despite its name, this value holds either the per-week figure or the
                        // struck-through reference price.
                        tvYearlyPlanOriginalPriceNormal.text = monthlyPriceStr
                        tvYearlyPlanOriginalPriceSelected.text = monthlyPriceStr

                        // Replaces the fixed $59.99 placeholder set in initView once the yearly
                        // price arrives.
                        tvSubscribeBtnDescription.text = getString(
                            R.string.christmas_promotion_store_btn_subscribe_description,
                            skuInfo.formattedPrice()
                        )
                    }

                }
            }
        }
    }
}
