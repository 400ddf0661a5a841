/*
 * Robolectric tests of RewardVideoLoadingDialog shown over MainActivity with a recording listener.
 * Frames are paused before each test, so the countdown and ad state move only when advance idles
 * the main looper in 20 ms steps: 600 ms is thirty steps, and anything under 20 ms does nothing.
 * show builds a fresh activity, listener and dialog on each call, so the recorded calls start
 * empty after every show. RemoteConfig and BillingService keep their state between tests and are
 * reset after each one.
 */
package com.ixvonix.lib

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.coloring.book.coloring.game.paint.by.number.color.page.R
import com.norsalix.art.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import standin.BillingService
import standin.RemoteConfig
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RewardVideoLoadingDialogTest {

    /** The caller's side: a rewarded ad of its own, shown when the user picks "watch". */
    private class Listener(val activity: Activity) : RewardVideoLoadingDialog.RewardLoadingListener {
        /**
         * Its own rewarded ad, unloaded until a test loads it, which is what canUnlock reports.
         */
        val ad = AdManager("test_unlock")
        /**
         * Names of the callbacks in the order they arrived.
         */
        val calls = mutableListOf<String>()
        override fun setLoading(loading: Boolean) {}
        override fun canUnlock(ignoreIncompleRewardVideo: Boolean) = ad.isLoaded()
        override fun onUnlockAll(newlyEarned: Boolean) { calls += "unlockAll" }
        override fun onDialogClose() { calls += "close" }
        override fun onUseDiamond() { calls += "diamond" }
        /**
         * The ad's reward callback adds "rewarded", so the order of "rewarded" and "earned" shows
         * that the dialog reports the reward after the ad does.
         */
        override fun onWatchAd() = ad.show(activity, object : AdManager.AdListener() {
            override fun onRewarded(amount: Int, type: String?) { calls += "rewarded" }
        })
        override fun onRewardEarned() { calls += "earned" }
        override val isRemoveAdPurchased = false
    }

    private lateinit var listener: Listener
    private lateinit var dialog: RewardVideoLoadingDialog

    @Before
    fun pauseFrames() = ShadowChoreographer.setPaused(true)

    @After
    fun reset() {
        RemoteConfig.reset()
        BillingService.reset()
    }

    /** Moves the clock frame by frame, as the screen would. */
    private fun advance(ms: Long) = repeat((ms / 20).toInt()) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) }

    private fun show(preview: String = "unlock_pics") {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        listener = Listener(activity)
        dialog = RewardVideoLoadingDialog.newInstance(preview).also { it.listener = listener }
        dialog.show(activity.supportFragmentManager, "watch_ad_to_unlock")
        // One frame, so the dialog's view exists before the test reads it.
        advance(20)
    }

    private fun view(id: Int) = dialog.requireView().findViewById<View>(id)

    @Test
    fun countsDownUntilTheAdIsReadyThenWatchingItEarnsTheReward() {
        show()
        advance(600)
        // 620 ms after showing, the countdown reads 9 and watching is disabled, since no ad is
        // loaded.
        assertEquals("9", (view(R.id.tv_loading_countdown) as TextView).text)
        assertFalse(view(R.id.cl_watch_ad).isEnabled)
        // Loading the ad makes the dialog switch within 500 ms to the done icon and an enabled
        // watch button.
        listener.ad.load(dialog.requireActivity(), null)
        advance(500)
        assertEquals(View.VISIBLE, view(R.id.iv_loading_done).visibility)
        assertEquals(View.GONE, view(R.id.tv_loading_countdown).visibility)
        assertTrue(view(R.id.cl_watch_ad).isEnabled)
        view(R.id.cl_watch_ad).performClick()
        advance(1000)
        // The ad's reward comes first, then the dialog's onRewardEarned; after that the dialog
        // dismisses itself and clears the static isShowing.
        assertEquals(listOf("rewarded", "earned"), listener.calls)
        assertFalse(dialog.isAdded)
        assertFalse(RewardVideoLoadingDialog.isShowing)
    }

    @Test
    fun withoutAnAdTheCountdownEndsInAToast() {
        show()
        // With no ad, 10,520 ms of frames end the countdown: the dialog closes with the
        // unlock-failed toast and calls nothing on the listener.
        advance(10_500)
        assertFalse(dialog.isAdded)
        assertEquals(listener.activity.getString(R.string.toast_message_unlock_fail_try_again), ShadowToast.getTextOfLatestToast())
        assertEquals(emptyList<String>(), listener.calls)
    }

    @Test
    fun removeAdsIsUnpaidUntilTheStorePays() {
        RemoteConfig.receive(mapOf("remove_ad" to "on"))
        show()
        assertEquals("$6.99", (view(R.id.tv_remove_ad_original_price) as TextView).text)
        // The first purchase goes unpaid, so nothing is owned and the dialog stays open with the
        // remove-ad card shown.
        view(R.id.cl_remove_ad_button).performClick()
        advance(20)
        assertFalse(BillingService.isOwned("6.99_remove_ads"))
        assertTrue(dialog.isAdded)
        assertEquals(View.VISIBLE, view(R.id.card_remove_ad_container).visibility)
        // Once BillingService pays, the same click owns the product. The listener then hears
        // onUseDiamond, recorded as "diamond", and the dialog closes.
        BillingService.paid = true
        view(R.id.cl_remove_ad_button).performClick()
        advance(20)
        assertTrue(BillingService.isOwned("6.99_remove_ads"))
        assertEquals(listOf("diamond"), listener.calls)
        assertFalse(dialog.isAdded)
    }

    @Test
    fun closeAndUseDiamondsTellTheListener() {
        show()
        view(R.id.iv_close).performClick()
        advance(20)
        assertEquals(listOf("close"), listener.calls)
        assertFalse(dialog.isAdded)
        // The second show replaces the listener, so its calls hold only what follows.
        RemoteConfig.receive(mapOf("iab_diamond" to "on", "remove_ad" to "on"))
        show()
        // With the diamond flag on, the button shows a cost of 30 diamonds, and its click also
        // reports "diamond".
        assertEquals("Use 30 diamonds", (view(R.id.tv_use_diamond_count) as TextView).text)
        view(R.id.cl_use_diamond).performClick()
        advance(20)
        assertEquals(listOf("diamond"), listener.calls)
        assertFalse(dialog.isAdded)
    }

    @Test
    fun unlockImageDialogIsOnUnlessRemoteConfigTurnsItOff() {
        val context = org.robolectric.RuntimeEnvironment.getApplication()
        // On when no value has been received; "off" turns it off and a later "ON" turns it back
        // on, so each receive replaces the earlier value.
        assertTrue(RewardVideoLoadingDialog.isUnlockImageDialogEnabled(context))
        RemoteConfig.receive(mapOf("show_unlockimage_dialog" to "off"))
        assertFalse(RewardVideoLoadingDialog.isUnlockImageDialogEnabled(context))
        RemoteConfig.receive(mapOf("show_unlockimage_dialog" to "ON"))
        assertTrue(RewardVideoLoadingDialog.isUnlockImageDialogEnabled(context))
    }
}
