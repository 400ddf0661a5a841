/*
 * Checks SettingsActivity and FeedbackActivity under Robolectric. It covers switches and list
 * choices persisting to misc_prefs, cache clearing decided by task completion, store entries and
 * purchases through BillingService, outgoing links, sign-out, and the feedback email. Feature
 * flags go in through RemoteConfig.receive before open, since the screen reads them while it
 * builds. reset clears RemoteConfig, BillingService, the signed-in account and the shared
 * VipCouponList after every test so that static state does not carry over. open builds any
 * activity type from an explicit intent and idles once so pending loads settle.
 */
package com.norsalix.art.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.coloring.book.coloring.game.paint.by.number.color.page.R
import com.ixvonix.lib.AppDatabase
import com.ixvonix.lib.CouponViewModel
import com.norsalix.art.idle
import com.norsalix.art.model.VipCouponList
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.BillingService
import standin.RemoteConfig
import standin.SignIn
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = app.getSharedPreferences("misc_prefs", 0)

    @After
    fun reset() {
        RemoteConfig.reset()
        BillingService.reset()
        SignIn.signOut()
        VipCouponList.vipCouponList = VipCouponList()
    }

    private inline fun <reified T : Activity> open(): T =
        Robolectric.buildActivity(T::class.java, Intent(app, T::class.java)).setup().get().also { idle() }

    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    /**
     * Consumes the next started intent; when nothing was started the platform-typed null only
     * fails at the first use.
     */
    private fun Activity.started(): Intent = shadowOf(this).nextStartedActivity

    @Test
    fun eachSwitchShowsItsStoredValueAndStoresAChange() {
        // These three flags are switched on so their switches are shown.
        RemoteConfig.receive(listOf("switch_auto_change_color", "double_hints", "enable_treasure_chest").associateWith { "on" })
        // Each entry holds the view id, its pref key and the state the switch starts in, which
        // differs between switches.
        val switches = listOf(
            Triple(R.id.vibration_switch, "prefFinishedVibration", false),
            Triple(R.id.auto_change_color_switch, "prefAutoChangeColor", true),
            Triple(R.id.switch_double_hints, "prefShowDoubleHints", true),
            Triple(R.id.switch_stars, "prefShowStarsAnimation", true),
            Triple(R.id.switch_show_complete, "prefShowCompleteInLibrary", false),
            Triple(R.id.music_switch, "prefPlayMusic", false),
        )
        val settings = open<SettingsActivity>()
        for ((id, key, default) in switches) {
            val switch = settings.findViewById<SwitchCompat>(id)
            // The key is the assertion message, so a failure names the switch.
            assertEquals(key, default, switch.isChecked)
            switch.performClick()
            // One click flips the switch and stores the opposite of its default at once.
            assertEquals(key, !default, prefs.getBoolean(key, default))
        }
        // A fresh activity reads the stored values back, so every switch now shows the flipped
        // state.
        val again = open<SettingsActivity>()
        for ((id, key, default) in switches) assertEquals(key, !default, again.findViewById<SwitchCompat>(id).isChecked)
    }

    @Test
    fun skinHighlightAndEffectChoicesAreStoredAndShown() {
        RemoteConfig.receive(mapOf("enable_skin" to "on"))
        val settings = open<SettingsActivity>()
        // Tapping the label opens an AlertDialog, and item is the index of the list entry chosen
        // in it.
        fun pick(label: Int, item: Int) {
            settings.click(label)
            (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, item, item.toLong())
        }
        // Reads which drawable resource the thumbnail was created from.
        fun thumb(id: Int) = shadowOf(settings.findViewById<ImageView>(id).drawable).createdFromResId
        pick(R.id.tv_highlight_areas, 2)
        // Index 2 is stored as 4, so the stored pattern value is not the list index; the skin
        // choice below stores its index unchanged.
        assertEquals(4, prefs.getInt("prefHighlightAreaPattern", 0))
        assertEquals(R.drawable.icon_settings_highlight_area_grid_pink, thumb(R.id.iv_highlight_areas_thumb))
        pick(R.id.tv_skin, 1)
        assertEquals(1, prefs.getInt("prefSkin", 0))
        assertEquals(R.drawable.img_settings_skin_halloween, thumb(R.id.iv_skin_thumb))
        // The effect label toggles its flag directly, with no dialog.
        settings.click(R.id.tv_effect)
        assertTrue(prefs.getBoolean("prefAnimEffectThumbnail", false))
    }

    @Test
    fun clearCacheDeletesCachedFilesOfDoneTasksAndSaysSo() {
        RemoteConfig.receive(mapOf("grouped_style" to "on"))
        val settings = open<SettingsActivity>()
        // Marks the task folder named done as completed, so its files are treated differently from
        // those under open.
        AppDatabase.holder.get().openHelper.writableDatabase.execSQL("INSERT INTO execute_state VALUES ('done', 'Done')")
        fun file(path: String, kb: Int) = File(settings.filesDir, "tasks/$path").apply {
            parentFile!!.mkdirs()
            writeBytes(ByteArray(kb * 1024))
        }
        // Other files of a done task and the preview of an unfinished task survive.
        val kept = listOf(file("done/other", 1), file("open/preview", 1))
        // A done task loses its preview and archive, an unfinished one only its archive, and
        // cacheDir is emptied: 2 + 1 + 1 + 3 KB gives the 7 KB in the toast.
        val deleted = listOf(file("done/preview", 2), file("done/content.zip", 1), file("open/content.zip", 1),
            File(settings.cacheDir, "c").apply { writeBytes(ByteArray(3 * 1024)) })
        settings.click(R.id.tv_clear_cache)
        // Clearing runs off the click, so the test waits for the toast before checking files.
        idle { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Cleared 7 KB of cache", ShadowToast.getTextOfLatestToast())
        assertTrue(kept.all { it.exists() })
        assertTrue(deleted.none { it.exists() })
    }

    @Test
    fun storeEntriesOpenTheStoreAndRemovingAdsIsUnpaid() {
        VipCouponList.vipCouponList = VipCouponList(listOf("coupon"))
        val settings = open<SettingsActivity>()
        // Both store entries open ChristmasPromotionActivity.
        settings.click(R.id.tv_remove_ads)
        assertEquals(ChristmasPromotionActivity::class.java.name, settings.started().component!!.className)
        settings.click(R.id.tv_remain_coupons)
        assertEquals(ChristmasPromotionActivity::class.java.name, settings.started().component!!.className)
        val billing = settings.billingViewModel
        // While BillingService is unpaid, a purchase ends as NOT_PURCHASED and the remove-ads
        // arrow stays visible.
        billing.launchPurchase(settings, "6.99_remove_ads", "inapp")
        assertEquals(CouponViewModel.NOT_PURCHASED, billing.purchaseState.value)
        assertFalse(billing.isVip())
        assertEquals(View.VISIBLE, settings.findViewById<View>(R.id.iv_remove_ads_go).visibility)

        BillingService.paid = true
        billing.launchPurchase(settings, "6.99_remove_ads", "inapp")
        // After a paid purchase a new screen shows the VIP mark and hides the arrow.
        val vip = open<SettingsActivity>()
        assertEquals(View.VISIBLE, vip.findViewById<View>(R.id.iv_vip_thumb).visibility)
        assertEquals(View.GONE, vip.findViewById<View>(R.id.iv_remove_ads_go).visibility)
    }

    @Test
    fun linksContactAndLogOutThenClosingReturnsOk() {
        // Log out is shown only with this flag on and an account signed in.
        RemoteConfig.receive(mapOf("enable_account" to "on"))
        SignIn.signIn("user")
        val settings = open<SettingsActivity>()
        settings.click(R.id.tv_contact_us)
        assertEquals(FeedbackActivity::class.java.name, settings.started().component!!.className)
        settings.click(R.id.tv_private_policy)
        assertEquals(app.getString(R.string.privacy_policy_url), settings.started().dataString)
        settings.click(R.id.tv_terms_of_service)
        assertEquals(app.getString(R.string.terms_of_service_url), settings.started().dataString)
        settings.click(R.id.tv_rate_us)
        assertEquals("market://details?id=${app.packageName}", settings.started().dataString)
        assertEquals("Version 1.0", settings.versionLabel.text.toString())

        assertEquals(View.VISIBLE, settings.logOutLabel.visibility)
        // Log out clears the account and hides its label without reopening the screen.
        settings.click(R.id.tv_log_out)
        assertNull(SignIn.account)
        assertEquals(View.GONE, settings.logOutLabel.visibility)

        // The toolbar's navigation button is taken as its first ImageButton child; pressing it
        // finishes with RESULT_OK.
        settings.toolbar!!.run { (0 until childCount).map { getChildAt(it) }.first { it is ImageButton } }.performClick()
        assertTrue(settings.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(settings).resultCode)
    }

    @Test
    fun feedbackSendsTheChosenOptionsAndTextByEmail() {
        val feedback = open<FeedbackActivity>()
        val list = feedback.findViewById<RecyclerView>(R.id.rv_item_list)
        fun row(position: Int): View {
            // Scrolling and idling lay the row out, since findViewByPosition returns only attached
            // views.
            list.scrollToPosition(position)
            idle()
            return list.layoutManager!!.findViewByPosition(position)!!
        }
        val submit = feedback.findViewById<View>(R.id.tv_submit)
        // Submit stays disabled until an option is checked, and row 0 is itself disabled.
        assertFalse(submit.isEnabled)
        assertFalse(row(0).isEnabled)
        val option = row(4) as CheckBox
        // Checking and unchecking the same option toggles submit; the third click leaves it
        // checked for the message.
        option.performClick()
        assertTrue(submit.isEnabled)
        option.performClick()
        assertFalse(submit.isEnabled)
        option.performClick()
        (row(list.adapter!!.itemCount - 1) as EditText).setText("More words")
        submit.performClick()

        val mail = feedback.started()
        assertEquals(Intent.ACTION_SEND, mail.action)
        // ACTION_SEND with a mailto: selector; the body joins the checked option's text and the
        // free text with a newline.
        assertEquals("mailto:", mail.selector!!.dataString)
        assertEquals("Coloring Book Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals("${option.text}\nMore words", mail.getStringExtra(Intent.EXTRA_TEXT))
        feedback.click(R.id.iv_close)
        assertTrue(feedback.isFinishing)
    }
}
