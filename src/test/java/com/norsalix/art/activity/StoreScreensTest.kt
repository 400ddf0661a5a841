/*
 * Covers the store and promotion screens: which store class
 * ChristmasPromotionActivity.createIntent picks from RemoteConfig flags, prices and plan
 * switching, hint packs, the ad-rewarded hint, and back and close behaviour. BillingService.paid
 * decides whether a launched purchase completes, and hints reads prefHintCount from misc_prefs to
 * see whether a purchase or reward paid out. reset clears config and billing, turns
 * BaseActivity.isStoreTest off and stops ContentServer so every test starts unpaid with all flags
 * off.
 */
package com.norsalix.art.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.coloring.book.coloring.game.paint.by.number.color.page.R
import com.ixvonix.lib.BaseActivity
import com.ixvonix.lib.SubscriptionPlan
import com.norsalix.art.idle
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.BillingService
import standin.ContentServer
import standin.RemoteConfig

@RunWith(RobolectricTestRunner::class)
class StoreScreensTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun reset() {
        RemoteConfig.reset()
        BillingService.reset()
        BaseActivity.isStoreTest = false
        ContentServer.stop()
    }

    /**
     * setClass overrides any component, so callers can pass an intent that carries only extras.
     */
    private inline fun <reified T : AppCompatActivity> open(intent: Intent = Intent(app, T::class.java)): T =
        Robolectric.buildActivity(T::class.java, intent.setClass(app, T::class.java)).setup().get().also { idle() }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun hints() = app.getSharedPreferences("misc_prefs", 0).getInt("prefHintCount", 0)

    @Test
    fun createIntentPicksTheStoreByTheFlags() {
        // Resets config on each call so only the given flags are on, then returns the short class
        // name of the chosen store.
        fun target(vararg on: String) = RemoteConfig.run {
            reset()
            receive(on.associateWith { "on" })
            ChristmasPromotionActivity.createIntent(app, true, "4.99usd_week", null, "theme").component!!.shortClassName
        }
        // With no flags the intent targets ChristmasPromotionActivity, carries the highlight SKU
        // and the back-blocking flag, and keeps the extras of the intent passed in.
        val plain = ChristmasPromotionActivity.createIntent(app, true, "4.99usd_week", Intent().putExtra("from", "x"), "theme")
        // shortClassName may be relative to the package or fully qualified, so only the last
        // segment is compared.
        assertEquals(".ChristmasPromotionActivity", plain.component!!.shortClassName.substringAfterLast('.').let { ".$it" })
        assertEquals("4.99usd_week", plain.getStringExtra("highlight_sku"))
        assertTrue(plain.getBooleanExtra("disable_back", false))
        assertEquals("x", plain.getStringExtra("from"))
        assertTrue(target("halloween_store").endsWith(".HalloweenPromotionActivity"))
        assertTrue(target("use_christmas_promotion_store").endsWith(".ChristmasPromotionStoreActivity"))
        assertTrue(target("use_unified_store").endsWith(".HalloweenPromotionStoreActivity"))
        // use_unified_store and event_store lead to the same store, and adding
        // enable_new_event_tab to event_store moves the target to EventStoreActivity.
        assertTrue(target("event_store").endsWith(".HalloweenPromotionStoreActivity"))
        assertTrue(target("event_store", "enable_new_event_tab").endsWith(".EventStoreActivity"))
    }

    @Test
    fun storeShowsPricesSwitchesPlansAndBuyingIsUnpaid() {
        val store = open<HalloweenPromotionStoreActivity>()
        val root = store.window.decorView
        assertEquals("$5.99", root.findViewById<View>(R.id.hint_plan50).text(R.id.tv_action))
        // The yearly discount plan is selected at first; tapping the month layout selects the
        // monthly plan and shows its selected frame.
        assertEquals(SubscriptionPlan.YEARLY_DISCOUNT, store.currentPlan)
        root.findViewById<View>(R.id.layout_plan_month).performClick()
        assertEquals(SubscriptionPlan.MONTHLY_DISCOUNT, store.currentPlan)
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.layout_plan_month).findViewById<View>(R.id.cl_month_selected).visibility)
        root.findViewById<View>(R.id.cl_subscribe_button).performClick()
        root.findViewById<View>(R.id.hint_plan12).performClick()
        idle()
        // Unpaid subscribe and hint-pack purchases add no hints and leave the loading view hidden
        // once idle.
        assertEquals(0, hints())
        assertEquals(View.GONE, root.findViewById<View>(R.id.loading).visibility)
        root.findViewById<View>(R.id.tv_privacy_policy).performClick()
        assertEquals(Intent.ACTION_VIEW, shadowOf(store).nextStartedActivity.action)
        root.findViewById<View>(R.id.iv_close_btn).performClick()
        assertTrue(store.isFinishing)
    }

    @Test
    fun paidHintPackPlaysTheHintAnimation() {
        BillingService.paid = true
        val store = open<HalloweenPromotionStoreActivity>()
        store.findViewById<View>(R.id.hint_plan12).performClick()
        // A paid pack credits 12 hints and shows "+12" without an idle, so crediting completes
        // within the click.
        assertEquals(12, hints())
        assertEquals("+12", store.window.decorView.text(R.id.tv_hint_count))
    }

    @Test
    fun storeTestShowsTheContentServersPictures() {
        ContentServer.start()
        // In store-test mode the gallery loads its pictures from ContentServer, so the test waits
        // until the adapter has items.
        BaseActivity.isStoreTest = true
        val store = open<HalloweenPromotionStoreActivity>()
        val gallery = store.findViewById<RecyclerView>(R.id.rv_gallery)
        idle { (gallery.adapter?.itemCount ?: 0) > 0 }
        assertEquals(3, gallery.adapter!!.itemCount)
    }

    @Test
    fun halloweenPromotionHighlightsTheSkuAndBlocksBack() {
        val intent = Intent().putExtra("highlight_sku", "9.99usd_month_discount").putExtra("disable_back", true)
            .putExtra("launch_task_list_activity", true)
        val promotion = open<HalloweenPromotionActivity>(intent)
        val month = promotion.findViewById<View>(R.id.layout_plan_month)
        // The highlighted monthly SKU arrives with the month plan already selected and priced.
        assertEquals(View.VISIBLE, month.findViewById<View>(R.id.cl_month_selected).visibility)
        assertEquals("$9.99", month.text(R.id.tv_price_selected))
        promotion.findViewById<View>(R.id.cl_subscribe_button).performClick()
        idle()
        assertEquals(0, BillingService.queryProducts().count { BillingService.isOwned(it.sku) })
        promotion.findViewById<View>(R.id.iv_close_btn).performClick()
        // With disable_back set the close button does not finish; an explicit finish then starts
        // PaintingTaskListActivity, because launch_task_list_activity was set.
        assertFalse(promotion.isFinishing)
        promotion.finish()
        assertEquals(PaintingTaskListActivity::class.java.name, shadowOf(promotion).nextStartedActivity.component!!.className)
    }

    @Test
    fun christmasPromotionSelectsThePlanAndCloses() {
        BillingService.paid = true
        val promotion = open<ChristmasPromotionActivity>(Intent().putExtra("disable_back", true))
        assertEquals("$89.99", promotion.findViewById<View>(R.id.layout_plan_year).text(R.id.tv_price_selected))
        promotion.findViewById<View>(R.id.layout_plan_week).performClick()
        assertEquals(SubscriptionPlan.WEEKLY, promotion.selectedPlan)
        promotion.findViewById<View>(R.id.cl_subscribe_button).performClick()
        // A paid subscribe owns the weekly SKU right after the click.
        assertTrue(BillingService.isOwned("4.99usd_week"))
        promotion.onBackPressed()
        // Back is ignored under disable_back, but here the close button still finishes, unlike the
        // Halloween promotion.
        assertFalse(promotion.isFinishing)
        promotion.findViewById<View>(R.id.iv_close_btn).performClick()
        assertTrue(promotion.isFinishing)
    }

    @Test
    fun hintsStoreSellsPacksAndGivesAHintForAnAd() {
        val store = open<HintsStoreActivity>()
        assertEquals("$4.99/week", store.findViewById<View>(R.id.week).text(R.id.week_price))
        store.findViewById<View>(R.id.hint_50).performClick()
        idle()
        assertEquals(0, hints())
        store.findViewById<View>(R.id.ad_hint).performClick()
        idle()
        // The unpaid pack adds nothing, while the ad hint credits one and shows "+1 hints".
        assertEquals(1, hints())
        assertEquals("+1 hints", store.findViewById<TextView>(R.id.reward_notify).text.toString())
        store.findViewById<View>(R.id.close).performClick()
        assertTrue(store.isFinishing)
        // Closing finishes without starting any other activity.
        assertNull(shadowOf(store).nextStartedActivity)
    }
}
