/*
 * Robolectric tests of the princess and swim event dialogs, shown over one lazily built
 * FragmentActivity. show() starts ContentServer and waits for the dialog's view. openedTask()
 * reads the task id from the next activity started from the host, or null if there is none.
 * Progress lives in PrefUtils, PrincessEventInfo and DiamondStore, so tests seed it before showing
 * a dialog. reset() stops the server, resets billing and remote config, and unpauses the
 * choreographer.
 */
package com.ixvonix.lib

import android.graphics.Paint
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.coloring.book.coloring.game.paint.by.number.color.page.R
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.idle
import com.norsalix.art.model.EventItem
import com.norsalix.art.model.PrincessEventInfo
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
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import standin.BillingService
import standin.ContentServer
import standin.RemoteConfig
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class EventDialogsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Built on first use. JUnit creates a new test instance for each test, so each test gets one
     * host that all its dialogs share.
     */
    private val host by lazy { Robolectric.buildActivity(FragmentActivity::class.java).setup().get() }

    @After
    fun reset() {
        ContentServer.stop()
        BillingService.reset()
        RemoteConfig.reset()
        ShadowChoreographer.setPaused(false)
    }

    private fun <T : DialogFragment> show(dialog: T): T {
        ContentServer.start()
        dialog.show(host.supportFragmentManager, "event")
        idle { dialog.view != null }
        return dialog
    }

    /**
     * nextStartedActivity takes the intent off the queue, so each call sees only activities
     * started since the previous call.
     */
    private fun openedTask(): String? = shadowOf(host).nextStartedActivity?.getStringExtra(PaintingTaskActivity.KEY_TASK_ID)

    @Test
    fun princessStartUnlocksATaskAt300HeartsAndItsDialogOpensPainting() {
        // Starts at 200 hearts, below the 300 that activate the start button.
        PrincessEventInfo.princessEventInfo.addHearts(200)
        val f = show(PrincessEventFragment.Factory.newInstance(EventItem("princess_event", null, "card", 1777377600000, 1777982400000), "event"))
        val views = (0 until 7).map { f.getPrincessTaskView(it)!! }
        idle { views[6].taskBrief != null }
        assertEquals("4/28 - 5/5", f.tvDate.text.toString())
        // Seven tasks, princess_1 to princess_7, each with its child view 1 visible.
        assertEquals((1..7).map { "princess_$it" }, views.map { it.taskBrief!!.id })
        assertTrue(views.all { it.getChildAt(1).visibility == View.VISIBLE })
        assertEquals("\$2.99", f.tvPrice.text.toString())

        // At 200 hearts, start is not activated and does nothing. Purchase and get-more together
        // bring the count to 300.
        f.vgStart.performClick()
        assertFalse(f.vgStart.isActivated)
        f.vgPurchase.performClick()
        f.vgGetMore.performClick()
        idle { f.tvStartCount.text.toString() == "300" }
        assertTrue(f.vgStart.isActivated)
        assertTrue(PrincessEventInfo.princessEventInfo.unlockedTaskIdList.isEmpty())

        // Starting spends all 300 hearts and unlocks exactly one task. Only that task's child 1
        // hides, and the unlock dialog opens.
        f.vgStart.performClick()
        idle()
        val info = PrincessEventInfo.princessEventInfo
        val id = info.unlockedTaskIdList.single()
        assertEquals(0, info.heartCount)
        assertEquals(views.map { it.taskBrief!!.id != id }, views.map { it.getChildAt(1).visibility == View.VISIBLE })
        val unlock = f.childFragmentManager.findFragmentByTag("princess_event_unlock") as PrincessEventUnlockDialog
        // Paint in the unlock dialog opens painting for the unlocked task.
        unlock.requireView().findViewById<View>(R.id.tv_paint).performClick()
        assertEquals(id, openedTask())

        f.ivClose.performClick()
        idle()
        assertFalse(f.isAdded)
    }

    private fun showSwim(): SwimEventFragment {
        // The swim period is given in seconds, the unit the event list writes.
        PrefUtils.putLong("prefSwimEventStartAt", 1748779200)
        PrefUtils.putLong("prefSwimEventEndAt", 1749384000)
        val f = show(SwimEventFragment().apply { arguments = android.os.Bundle().apply { putString("from", "event") } })
        // Waits until the task list has loaded.
        idle { !f.isLoadingTasks }
        return f
    }

    @Test
    fun swimCardsUnlockThroughTheAdOrAShellAndOpenPainting() {
        PrefUtils.putInt(app, 1, "prefSwimShellCount")
        val f = showSwim()
        // The fragment rewrites the stored start while showing, so the pref reads back a different
        // value than the one put.
        assertEquals("6 / 1 - 6 / 8", f.eventTime.text.toString())
        assertEquals(1780272000L, PrefUtils.getLong("prefSwimEventStartAt"))
        assertEquals("1", f.tvShellCount.text.toString())
        // Nine cards at first, with card 1 locked. buyYear without a completed purchase leaves
        // purchased null.
        assertEquals(9, f.cardItems.size)
        assertFalse(f.card1.isEnabled)
        f.buyYear.performClick()
        assertNull(f.mBillingViewModel.purchased.value)

        // Get-more unlocks card 1 and opens swim_1. Start then unlocks card 2, opens swim_2 and
        // disables itself, and cardItems drops from 9 to 7, one per unlock.
        f.tvGetMore.performClick()
        idle { f.card1.isEnabled }
        assertEquals("swim_1", openedTask())
        assertEquals(View.GONE, f.card1.findViewById<View>(R.id.iv_lock).visibility)

        f.tvStart.performClick()
        idle()
        assertEquals("swim_2", openedTask())
        assertTrue(f.card2.isEnabled)
        assertFalse(f.tvStart.isEnabled)
        assertEquals(7, f.cardItems.size)
        // A card that is already unlocked opens painting when tapped.
        f.card1.performClick()
        assertEquals("swim_1", openedTask())

        // Closed while a block shakes, the dialog starts no further shake.
        ShadowChoreographer.setPaused(true)
        f.shakeButton()
        f.btnClose.performClick()
        idle { !f.isAdded }
        // The first 40 steps drain anything already queued. The next 40, with real sleeps between
        // them, check that clGetMore never leaves translationY 0.
        repeat(40) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
        var moved = false
        repeat(40) {
            Thread.sleep(25)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            moved = moved || f.clGetMore.translationY != 0f
        }
        assertFalse(moved)
    }

    @Test
    fun swimDiamondUnlockSpendsTheDiamondsAndRefusesWithFewer() {
        // These remote flags send get-more through the unlock dialog, which offers a diamond
        // option.
        RemoteConfig.receive(mapOf("new_ad_unlock" to "on", "show_unlockimage_dialog" to "on", "iab_diamond" to "on"))
        val f = showSwim()
        val useDiamonds = {
            f.tvGetMore.performClick()
            idle()
            val button = (f.childFragmentManager.findFragmentByTag("unlock") as DialogFragment).requireView().findViewById<View>(R.id.cl_use_diamond)
            idle { button.isEnabled }
            button.performClick()
            idle()
        }
        // With no diamonds, the diamond button shows the insufficient toast and opens nothing.
        useDiamonds()
        assertEquals(app.getString(R.string.diamond_insufficient), ShadowToast.getTextOfLatestToast())
        assertNull(openedTask())

        // With 40 diamonds a confirm dialog appears. Confirming leaves 10, so the unlock costs 30,
        // and it opens swim_1.
        PrefUtils.putInt(app, 40, "prefDiamondCount")
        useDiamonds()
        ((host.supportFragmentManager.findFragmentByTag("diamond_confirm") as DialogFragment).dialog as AlertDialog)
            .getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(10, DiamondStore.balance())
        assertEquals("swim_1", openedTask())
    }

    @Test
    fun allNineFinishedShowsCongratsAndTheOffersAreBoughtUnpaid() {
        // Marks all nine tasks as both unlocked and finished before the fragment reads them.
        val ids = (1..9).map { "swim_$it" }.toSet()
        PrefUtils.putStringSet(app, "prefSwimTaskUnlockIdSet", ids)
        PrefUtils.putStringSet(app, "prefSwimTaskFinishedIdSet", ids)
        val f = showSwim()
        assertTrue(f.allUnlocked)
        assertEquals(View.VISIBLE, f.tvCongrats.visibility)
        // With everything done, the start and get-more blocks hide and the congrats text shows.
        assertEquals(listOf(View.GONE, View.GONE), listOf(f.clStart.visibility, f.clGetMore.visibility))
        assertEquals("\$59.99 \$89.99", "${f.tvYearPrice.text} ${f.tvYearPriceOrigin.text}")
        // The original year price is struck through.
        assertTrue(f.tvYearPriceOrigin.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG != 0)

        // Buying without a completed purchase sets NOT_PURCHASED, leaves the user unsubscribed and
        // keeps the dialog open.
        f.buyYear.performClick()
        assertEquals(CouponViewModel.NOT_PURCHASED, f.mBillingViewModel.purchased.value)
        assertFalse(f.mBillingViewModel.isSubscribed())
        assertTrue(f.isAdded)
    }
}
