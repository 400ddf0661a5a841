/*
 * Robolectric tests of ConstellationsFragment, a dialog for the constellations_2023 event opened
 * over a bare AppCompatActivity. Stars and redemptions live in the shared ConstellationInfo, so
 * each test sets them with play() before open() and reads them back after clicks. The tests cover
 * redeeming the last constellations, asking for a reward video when stars run short, and what
 * tapping a task card does in each state. reset() stops the content server, clears remote config
 * and unpauses the choreographer, which one test pauses to freeze animations.
 */
package com.ixvonix.lib

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.coloring.book.coloring.game.paint.by.number.color.page.R
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.idle
import com.norsalix.art.model.ConstellationInfo
import com.norsalix.art.model.EventItem
import com.norsalix.art.view.ConstellationView
import com.norsalix.art.view.ConstellationsRewardTaskAnimationView
import com.norsalix.art.view.ConstellationsStarView
import com.norsalix.art.view.ConstellationsTaskView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import standin.ContentServer
import standin.RemoteConfig
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ConstellationsFragmentTest {
    private lateinit var host: AppCompatActivity
    private lateinit var controller: ActivityController<AppCompatActivity>
    private val info get() = ConstellationInfo.getConstellationInfo()

    @After
    fun reset() {
        ContentServer.stop()
        RemoteConfig.reset()
        ShadowChoreographer.setPaused(false)
    }

    /** Earns the stars, then redeems the constellations with them. */
    private fun play(stars: Int, vararg redeemed: ConstellationType) {
        // Adds exactly what the redeems cost on top of stars, so the balance afterwards equals
        // stars. For example, play(800, n types) adds 800 + n × REDEEM_COST and leaves 800.
        info.addStars(stars + redeemed.size * ConstellationInfo.REDEEM_COST)
        redeemed.forEach { info.redeem(it) }
    }

    private fun open(): ConstellationsFragment {
        // The server starts here rather than in a @Before, so each test can seed state first;
        // reset stops it again.
        ContentServer.start()
        controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        host = controller.get()
        val fragment = ConstellationsFragment.newInstance(EventItem("constellations_2023", startAt = 1682640000000, endAt = 4102444800000), "event")
        fragment.show(host.supportFragmentManager, "constellations")
        // Runs the show transaction at once, so the fragment's view exists before idle polls its
        // loading view.
        host.supportFragmentManager.executePendingTransactions()
        idle { fragment.loadingView.visibility == View.GONE }
        return fragment
    }

    private inline fun <reified T : View> ConstellationsFragment.find(id: Int): T = requireView().findViewById(id)

    /**
     * Task views are looked up by the type's ordinal.
     */
    private fun ConstellationsFragment.task(type: ConstellationType) = getTaskView(type.ordinal)!!

    @Test
    fun redeemDrawsALeftConstellationThenTheLastOneSpendingStarsAndRevealingItsCard() {
        val left = listOf(ConstellationType.ARIES, ConstellationType.PISCES)
        // Redeems every type except ARIES and PISCES and leaves 800 stars. The assertions below
        // show each of the two remaining redeems costs 400.
        play(800, *ConstellationType.values().filter { it !in left }.toTypedArray())
        val fragment = open()
        val star = fragment.find<ConstellationsStarView>(R.id.constellation_star)
        val reward = fragment.find<ConstellationsRewardTaskAnimationView>(R.id.reward_animation_view)
        assertTrue(left.all { fragment.task(it).isLocked } && !fragment.task(ConstellationType.LEO).isLocked)

        star.redeemView.performClick()
        // Six seconds of looper time let the draw finish. Which of the two remaining types is
        // drawn is not fixed, so it is found afterwards in ConstellationInfo.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        val drawn = left.single { info.isRedeemed(it) }
        assertEquals(400, info.stars)
        assertEquals("★ 400", star.starCountView.text.toString())
        assertTrue(fragment.getConstellationView(drawn.ordinal)!!.isActivated)
        assertFalse(fragment.task(drawn).isLocked)
        assertEquals(View.VISIBLE, reward.visibility)
        // The reward card's task id is constellation_ followed by the lowercase type name.
        assertEquals("constellation_${drawn.name.lowercase()}", reward.taskBrief!!.id)

        star.redeemView.performClick()
        // With one type left, the second redeem takes it. Everything is redeemed, the stars reach
        // 0 and the get-more-stars hint hides.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val last = left.single { it != drawn }
        assertTrue(info.isAllRedeemed())
        assertEquals(0, info.stars)
        assertEquals("constellation_${last.name.lowercase()}", reward.taskBrief!!.id)
        assertTrue(fragment.getConstellationView(last.ordinal)!!.isActivated)
        assertEquals(View.GONE, fragment.find<View>(R.id.iv_get_more_stars).visibility)
    }

    @Test
    fun tooFewStarsAskForAVideoWhoseRewardRefreshesTheStars() {
        val fragment = open()
        val star = fragment.find<ConstellationsStarView>(R.id.constellation_star)
        // With no stars the get-more hint is visible. A redeem click then opens the video dialog
        // instead of redeeming.
        assertEquals(View.VISIBLE, fragment.find<View>(R.id.iv_get_more_stars).visibility)
        star.redeemView.performClick()
        fragment.childFragmentManager.executePendingTransactions()
        val video = fragment.childFragmentManager.findFragmentByTag("constellations_event_video") as ConstellationsVideoDialog
        assertFalse(info.isRedeemed(ConstellationType.ARIES))

        // Watching adds VIDEO_STARS and closes the video dialog, and the star counter updates to
        // match.
        video.requireView().findViewById<View>(R.id.tv_watch).performClick()
        idle { !video.isAdded }
        assertFalse(video.isAdded)
        assertEquals(ConstellationInfo.VIDEO_STARS, info.stars)
        assertEquals("★ ${ConstellationInfo.VIDEO_STARS}", star.starCountView.text.toString())

        // Paused, the hint stands still: a refresh leaves no earlier bounce running.
        ShadowChoreographer.setPaused(true)
        // Cycles the activity, then calls onReward directly to trigger the star refresh outside
        // any video flow.
        controller.pause().resume()
        RedeemRewardListener(fragment).onReward()
        controller.pause()
        val hint = fragment.find<View>(R.id.iv_get_more_stars)
        val y = hint.translationY
        // The hint's translationY must stay where it was across 300 ms of looper time.
        repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60)) }
        assertEquals(y, hint.translationY)
    }

    @Test
    fun aSpecialCardOpensAfterItsAdADoneOneShowsItsDetailAndALockedOneNothing() {
        // With reward ads enabled, tapping the redeemed ARIES card first shows the loading view
        // and starts painting only after the view hides.
        RemoteConfig.receive(mapOf("reward_ads_enabled" to "on"))
        play(0, ConstellationType.ARIES, ConstellationType.TAURUS)
        // Marks the TAURUS task as Done in execute_state, so its card opens the detail dialog
        // instead of painting.
        AppDatabase.holder.get().openHelper.writableDatabase
            .execSQL("INSERT INTO execute_state VALUES ('constellation_taurus', 'Done')")
        val fragment = open()
        val shadowHost = shadowOf(host)

        // GEMINI is not redeemed, so tapping it starts nothing.
        fragment.task(ConstellationType.GEMINI).performClick()
        fragment.task(ConstellationType.ARIES).performClick()
        assertNull(shadowHost.nextStartedActivity)
        assertEquals(View.VISIBLE, fragment.loadingView.visibility)
        idle { fragment.loadingView.visibility == View.GONE }
        val painting = shadowHost.nextStartedActivity
        assertEquals(PaintingTaskActivity::class.java.name, painting.component!!.className)
        assertEquals("constellation_aries", painting.getStringExtra(PaintingTaskActivity.KEY_TASK_ID))
        // The painting intent carries the task id and from set to constellations.
        assertEquals("constellations", painting.getStringExtra("from"))
        // Once the task is in unlockTasks, tapping ARIES again opens painting straight away,
        // without the loading step.
        idle { fragment.unlockTasks.isNotEmpty() }
        fragment.task(ConstellationType.ARIES).performClick()
        assertEquals("constellation_aries", shadowHost.nextStartedActivity.getStringExtra(PaintingTaskActivity.KEY_TASK_ID))

        fragment.task(ConstellationType.TAURUS).performClick()
        fragment.childFragmentManager.executePendingTransactions()
        assertTrue(fragment.childFragmentManager.findFragmentByTag("task_detail_dialog") is TaskDetailDialog)
        // The close button removes the whole fragment from the host's manager.
        fragment.find<View>(R.id.iv_close).performClick()
        host.supportFragmentManager.executePendingTransactions()
        assertFalse(fragment.isAdded)
    }
}
