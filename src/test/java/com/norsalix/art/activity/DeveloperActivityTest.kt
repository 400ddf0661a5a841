/*
 * Covers DeveloperActivity, the debug screen. Its password panel hides only when the remote
 * password is entered. Its buttons start event, theme and config screens with keys typed into the
 * panel, or post test notifications and grant hints and tickets. Its switches write either to
 * static flags or to the "misc_prefs" preferences. Those statics outlive the activity, so reset
 * puts them back after each test.
 */
package com.norsalix.art.activity

import android.app.Notification
import android.app.NotificationManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.coloring.book.coloring.game.paint.by.number.color.page.R
import com.norsalix.art.PaintingApplication
import com.norsalix.art.model.EventItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.RemoteConfig

@RunWith(RobolectricTestRunner::class)
class DeveloperActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun prefs() = app.getSharedPreferences("misc_prefs", 0)

    private fun open() = Robolectric.buildActivity(DeveloperActivity::class.java).setup().get()

    private fun DeveloperActivity.click(id: Int) = findViewById<View>(id).performClick()

    @After
    fun reset() {
        RemoteConfig.reset()
        DeveloperActivity.isDebugEnabled = false
        DeveloperActivity.isFastFinishEnabled = false
        PaintingApplication.isLowDevice = false
        EventItem.debuggingAllPuzzleEvent = false
        EventItem.debuggingCardEventKey = null
    }

    @Test
    fun passwordPanelOpensOnlyWithTheRemotePassword() {
        val dev = open()
        fun enter(text: String): Int {
            dev.etPassword.setText(text)
            dev.click(R.id.tv_enter_password)
            return dev.clPassword.visibility
        }
        // The panel counts as locked while it is visible. An empty entry does not unlock it before
        // any remote password exists, and "wrong" does not unlock it after one arrives.
        assertEquals(View.VISIBLE, enter(""))
        RemoteConfig.receive(mapOf("admin_password" to "s3cret"))
        assertEquals(View.VISIBLE, enter("wrong"))
        assertEquals(View.GONE, enter("s3cret"))
    }

    @Test
    fun eventAndThemeButtonsOpenTheirScreensWithThePanelsKeys() {
        val dev = open()
        dev.etPuzzleEventKey.setText("puzzle_ocean")
        dev.etBadgeEventKey.setText("badge_garden")
        dev.etThemeId.setText("garden")
        // Each button starts one activity. Its key is read from the "id" extra or, for the theme
        // screen, "extra_theme_id". The scratchcard button sends neither, so it pairs with null.
        val opened = listOf(R.id.tv_test_puzzle_event, R.id.tv_test_badge_event, R.id.tv_test_theme, R.id.tv_test_scratchcard_event).map {
            dev.click(it)
            shadowOf(dev).nextStartedActivity.run { component!!.className to (getStringExtra("id") ?: getStringExtra("extra_theme_id")) }
        }
        assertEquals(listOf(PuzzleEventActivity::class.java.name to "puzzle_ocean", BadgeEventActivity::class.java.name to "badge_garden",
            ThemeDetailActivity::class.java.name to "garden", ScratchcardEventActivity::class.java.name to null), opened)
    }

    @Test
    fun remoteAdminVersionAboveTheBuildClosesThePage() {
        // A remote admin version of 2 makes create finish the activity; no resume is needed.
        RemoteConfig.receive(mapOf("admin_version_code" to "2"))
        assertTrue(Robolectric.buildActivity(DeveloperActivity::class.java).create().get().isFinishing)
    }

    @Test
    fun eachSwitchStoresItsValue() {
        val dev = open()
        dev.etCardEventKey.setText("card7")
        // Each row gives a switch, the value stored while it is on, and a reader for where it is
        // stored.
        val table = listOf<Triple<Int, Any, () -> Any?>>(
            Triple(R.id.switch_test_event, true, { DeveloperActivity.isDebugEnabled }),
            Triple(R.id.switch_fast_finish, true, { DeveloperActivity.isFastFinishEnabled }),
            Triple(R.id.switch_low_device, true, { PaintingApplication.isLowDevice }),
            Triple(R.id.switch_puzzle_event, true, { EventItem.debuggingAllPuzzleEvent }),
            Triple(R.id.switch_card_event, "card7", { EventItem.debuggingCardEventKey }),
            Triple(R.id.switch_check_server_data, true, { prefs().getBoolean("prefCheckServerData", true) }),
            Triple(R.id.switch_test_list, true, { prefs().getBoolean("prefShowTestList", false) }),
            Triple(R.id.switch_paint_group, true, { prefs().getBoolean("prefPaintGroup", false) }),
            Triple(R.id.switch_report_event, true, { prefs().getBoolean("prefEventReportToServer", false) }),
        )
        for ((id, on, stored) in table) {
            val switch = dev.findViewById<SwitchCompat>(id)
            // Two clicks flip the switch both ways. The expected value depends only on the current
            // state: the row's value when checked, false for boolean switches when unchecked, and
            // null for the card key. The message names the switch and its state.
            repeat(2) {
                switch.performClick()
                assertEquals("${dev.resources.getResourceEntryName(id)} ${switch.isChecked}",
                    if (switch.isChecked) on else if (on == true) false else null, stored())
            }
        }
    }

    @Test
    fun listKeyAndChannelAreKeptAndTheKeyComesBack() {
        val dev = open()
        dev.etListKey.setText("list9")
        // Position 1 is stored as "facebook". The selection callback is posted, so the looper must
        // run before the preference is read.
        dev.spinnerTestChannel.setSelection(1)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("facebook", prefs().getString("pref_install_channel", null))
        // A second activity reads the list key back from storage, so the value persists beyond the
        // first screen.
        assertEquals("list9", open().etListKey.text.toString())
    }

    @Test
    fun testButtonsPostPushesGrantRewardsAndOpenTheConfigViewer() {
        val dev = open()
        // Styles 1 to 5 and 7 are each expected to post a notification whose title begins with
        // "style<n>".
        val styles = mapOf(R.id.tv_test_push_style_1 to 1, R.id.tv_test_push_style_2 to 2, R.id.tv_test_push_style_3 to 3,
            R.id.tv_test_push_style_4 to 4, R.id.tv_test_push_style_5 to 5, R.id.tv_test_push_style_7 to 7)
        styles.keys.forEach { dev.click(it) }
        val manager = shadowOf(app.getSystemService(NotificationManager::class.java))
        // Only the first word of each title is compared.
        fun titles() = manager.allNotifications.map { it.extras.getString(Notification.EXTRA_TITLE)!!.substringBefore(' ') }.toSet()
        assertEquals(styles.values.map { "style$it" }.toSet(), titles())
        // With test_push_sample on, style 1 posts a notification whose title starts with "Canyon"
        // instead.
        RemoteConfig.receive(mapOf("test_push_sample" to "on"))
        dev.click(R.id.tv_test_push_style_1)
        assertTrue("Canyon" in titles())

        dev.click(R.id.tv_test_get_hint)
        repeat(2) { dev.click(R.id.tv_test_get_ad_ticket) }
        // One hint tap grants 10 hints, and each ad-ticket tap grants one ticket.
        assertEquals(10, prefs().getInt("prefHintCount", 0))
        assertEquals(2, prefs().getInt("prefAdTicketCount", 0))

        dev.click(R.id.tv_show_firebase)
        assertEquals(FirebaseVerificationActivity::class.java.name, shadowOf(dev).nextStartedActivity.component!!.className)
    }

    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    fun configViewerListsEveryKeyWithItsValue() {
        RemoteConfig.receive(mapOf("admin_password" to "s3cret"))
        val viewer = Robolectric.buildActivity(FirebaseVerificationActivity::class.java).setup().get()
        val list = viewer.findViewById<RecyclerView>(R.id.rv_firebase_list)
        val rows = (0 until list.childCount).map { list.getChildAt(it) }.associate {
            it.findViewById<TextView>(android.R.id.text1).text.toString() to it.findViewById<TextView>(android.R.id.text2).text.toString()
        }
        // The viewer shows exactly one row per key in RemoteConfig.all(), each with its value, and
        // tv_received_value reads "true" once config has been received.
        assertEquals(RemoteConfig.all(), rows)
        assertEquals("true", viewer.findViewById<TextView>(R.id.tv_received_value).text.toString())
    }
}
