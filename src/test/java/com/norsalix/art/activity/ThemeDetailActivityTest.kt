/*
 * Robolectric tests of the theme grid screen: collecting from a card, the detail dialog of a done
 * task, the long-press preview, the compact-mode progress wave, unlocking by diamonds or by an ad,
 * and a missing or empty theme id. Every test starts the content server first, then resets
 * RemoteConfig and stops the server afterwards, so flags set by receive do not reach the next
 * test. open builds the screen and waits for its grid, and the helpers below read whichever
 * activity it built last.
 */
package com.norsalix.art.activity

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.coloring.book.coloring.game.paint.by.number.color.page.R
import com.ixvonix.lib.AppDatabase
import com.ixvonix.lib.DiamondStore
import com.ixvonix.lib.PaintingTaskListAdapter.PaintingTaskViewHolder
import com.ixvonix.lib.PrefUtils
import com.ixvonix.lib.ProgressImageView
import com.norsalix.art.database.entity.CollectState
import com.norsalix.art.idle
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.ContentServer
import standin.RemoteConfig
import java.time.Duration
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w320dp-h1000dp")
class ThemeDetailActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val db get() = AppDatabase.holder.get()
    private lateinit var activity: ThemeDetailActivity

    @Before
    fun start() {
        ContentServer.start()
    }

    @After
    fun reset() {
        RemoteConfig.reset()
        ContentServer.stop()
    }

    /**
     * A null id sends no theme extra and skips the wait, because that screen finishes. Otherwise
     * it waits for count items and a bound first cell, because the adapter can hold items before
     * any row is laid out.
     */
    private fun open(themeId: String? = "garden", count: Int = 6): ThemeDetailActivity {
        val intent = if (themeId == null) Intent(app, ThemeDetailActivity::class.java)
        else ThemeDetailActivity.IntentBuilder.newIntent(app, themeId)
        activity = Robolectric.buildActivity(ThemeDetailActivity::class.java, intent).setup().get()
        if (themeId != null) idle { activity.paintingTaskAdapter.itemCount == count && cell(0) != null }
        return activity
    }

    private fun cell(position: Int) = activity.rvTaskList.findViewHolderForAdapterPosition(position) as PaintingTaskViewHolder?

    private fun dialog(tag: String) = activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment?

    private fun ImageView.resId() = shadowOf(drawable).createdFromResId

    /**
     * nextStartedActivity removes the intent it returns, so each start is checked once, and a
     * later call gives null unless something new has been started.
     */
    private fun painting(): Intent? = shadowOf(activity).nextStartedActivity

    private fun assertPainting(taskId: String, themeId: String) = painting()!!.run {
        assertEquals(PaintingTaskActivity::class.java.name, component!!.className)
        assertEquals(listOf(taskId, "theme_detail", themeId), listOf(getStringExtra("task_id"), getStringExtra("from"), getStringExtra("theme_id")))
    }

    @Test
    fun gridShowsTheThemesTasksWithCollectMarksAndTappingTheIconCollects() {
        RemoteConfig.receive(mapOf("enable_collect" to "on"))
        // The thread is joined, so the tulip is already collected when the screen loads.
        thread { db.collectStateDao().insert(CollectState("garden_tulip", null)) }.join()
        open()
        assertEquals("Spring Garden", activity.tvTitle.text)
        assertEquals(listOf("garden_rose", "garden_tulip", "garden_daisy"), (0..2).map { cell(it)!!.currentTask!!.id })
        val rose = cell(0)!!.collectView!!
        assertEquals(R.drawable.ic_collect_inactivated, rose.resId())
        assertEquals(R.drawable.ic_collect_activated, cell(1)!!.collectView!!.resId())
        assertEquals(R.drawable.tag_new, cell(0)!!.tagView!!.resId())
        assertEquals("20", cell(1)!!.diamondCountView!!.text)

        val time = SystemClock.uptimeMillis()
        // A down and an up at one point and time tap the icon through its own touch handling.
        rose.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        rose.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 10f, 10f, 0))
        assertEquals(R.drawable.ic_collect_activated, rose.resId())
        assertEquals(View.VISIBLE, activity.collectAnimation.visibility)
        var ids = emptyList<String>()
        // Reads the saved ids off the test thread on every check until the new collect has been
        // written.
        idle { thread { ids = db.collectStateDao().collectedIds() }.join(); ids.size == 2 }
        assertEquals(setOf("garden_rose", "garden_tulip"), ids.toSet())
    }

    @Test
    fun doneTaskOpensItsDetailAndLongPressShowsThePreview() {
        thread { db.openHelper.writableDatabase.execSQL("INSERT INTO execute_state VALUES ('garden_daisy', 'Done')") }.join()
        open()
        assertEquals(View.VISIBLE, cell(2)!!.doneLabelView.visibility)
        cell(2)!!.itemView.performClick()
        idle()
        assertNotNull(dialog("task_detail_dialog"))
        assertNull(painting())

        cell(0)!!.itemView.performLongClick()
        idle()
        // The preview dialog has an empty tag; the dimming view shows with it and hides once the
        // dialog is dismissed.
        assertNotNull(dialog(""))
        assertEquals(View.VISIBLE, activity.notHighlightArea!!.visibility)
        dialog("")!!.dismiss()
        idle()
        assertEquals(View.GONE, activity.notHighlightArea!!.visibility)

        // In compact mode a card bound twice in progress, then done, keeps no wave running.
        RemoteConfig.receive(mapOf("compact_mode" to "on"))
        val holder = cell(0)!!
        repeat(2) { holder.updateProgress(50, 0, false) }
        holder.updateProgress(100, 0, false)
        val label = holder.progressLabelView as ProgressImageView
        val wave = ProgressImageView::class.java.getDeclaredField("waveShift").apply { isAccessible = true }
        val shift = wave.getFloat(label)
        // Five 60 ms steps move the looper clock 300 ms; a running wave would change waveShift in
        // that time.
        repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60)) }
        assertEquals(shift, wave.getFloat(label))
    }

    @Test
    fun paidTaskAsksForDiamondsThenSpendsThemAndOpensPainting() {
        open()
        // Before any diamonds are stored, the tulip's 20-diamond price cannot be paid: the screen
        // shows a toast and the store dialog and starts no painting.
        cell(1)!!.itemView.performClick()
        idle()
        assertEquals(app.getString(R.string.diamond_insufficient), ShadowToast.getTextOfLatestToast())
        assertNotNull(dialog("promotion_store_dialog"))
        assertNull(painting())

        PrefUtils.putInt(app, 100, "prefDiamondCount")
        cell(1)!!.itemView.performClick()
        idle()
        (dialog("diamond_confirm")!!.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle { activity.unlockedTasks.isNotEmpty() }
        // The 100 stored above, less the tulip's price of 20.
        assertEquals(80, DiamondStore.balance())
        assertEquals(listOf("garden_tulip"), activity.unlockedTasks.map { it.taskId })
        assertPainting("garden_tulip", "garden")
        idle { cell(1)!!.diamondContainer!!.visibility == View.GONE }
        assertEquals(View.GONE, cell(1)!!.diamondContainer!!.visibility)
    }

    @Test
    fun freeTaskOpensPaintingOrFirstAnUnlockAdWhenThePolicySays() {
        open()
        cell(0)!!.itemView.performClick()
        assertPainting("garden_rose", "garden")
        // The adapter's unlock hook for a free task must start painting as well.
        activity.paintingTaskAdapter.getItemListener()!!.onTaskUnlockClicked(0, cell(0)!!.currentTask!!)
        assertPainting("garden_rose", "garden")

        RemoteConfig.receive(mapOf("ad_special_card" to "1"))
        // With ad_special_card at 1, the fourth cell, garden_lily, asks for an ad instead of
        // opening painting.
        cell(3)!!.itemView.performClick()
        idle()
        assertNull(painting())
        val ad = dialog("watch_ad_to_unlock")!!
        idle { ad.requireView().findViewById<View>(R.id.cl_watch_ad).isEnabled }
        ad.requireView().findViewById<View>(R.id.cl_watch_ad).performClick()
        // Peeking leaves the intent queued so that assertPainting can still take it.
        idle { shadowOf(activity).peekNextStartedActivity() != null }
        assertPainting("garden_lily", "garden")
    }

    @Test
    fun withoutAnIdTheScreenFinishesAndAnEmptyIdListsAllTasks() {
        assertTrue(open(null).isFinishing)
        // An empty id lists eight tasks across themes, the last from the ocean theme, where garden
        // alone has six.
        open("", 8)
        assertEquals("ocean_shell", activity.paintingTaskAdapter.getItem(7)!!.id)
        activity.findViewById<View>(R.id.iv_back).performClick()
        assertTrue(activity.isFinishing)
    }
}
