/*
 * Drives PuzzleEventActivity under Robolectric against ContentServer and RemoteConfig. It checks
 * how finished tasks uncover puzzle pieces, how a tap on a task view leads to painting, a
 * rewarded-ad wait or a detail dialog, and how a bad or missing event id closes the screen. Each
 * test starts ContentServer itself and seeds completion rows through done before calling open,
 * because the activity reads them while it loads. Results are read back from the queue of started
 * activities. reset stops the server and clears remote config after every test so no flags or
 * server state reach the next one.
 */
package com.norsalix.art.activity

import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.coloring.book.coloring.game.paint.by.number.color.page.R
import com.ixvonix.lib.AppDatabase
import com.ixvonix.lib.TaskDetailDialog
import com.norsalix.art.idle
import com.norsalix.art.model.EventItem
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.view.PuzzleEventTaskView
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
import org.robolectric.shadows.ShadowToast
import standin.ContentServer
import standin.RemoteConfig

@RunWith(RobolectricTestRunner::class)
class PuzzleEventActivityTest {
    /**
     * A getter rather than a stored value, so each access returns the application Robolectric
     * created for the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun reset() {
        ContentServer.stop()
        RemoteConfig.reset()
    }

    private fun open(id: String?): PuzzleEventActivity {
        // A plain FragmentActivity is built only to serve as the context for createIntent.
        // setClass then points either intent, including the bare one for a null id, at
        // PuzzleEventActivity.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val intent = if (id == null) Intent() else PuzzleEventActivity.EventIntentLauncher.createIntent(host, EventItem(id))
        val puzzle = Robolectric.buildActivity(PuzzleEventActivity::class.java, intent.setClass(app, PuzzleEventActivity::class.java)).setup().get()
        // Waits until event info has loaded or the activity has given up and is finishing, so
        // callers always get either a populated screen or a closed one.
        idle { puzzle.puzzleEventInfo != null || puzzle.isFinishing }
        return puzzle
    }

    private fun done(vararg ids: String) = ids.forEach {
        // INSERT OR REPLACE keeps one row per id, so marking an id twice overwrites the row
        // instead of failing on the key.
        AppDatabase.holder.get().openHelper.writableDatabase.execSQL("INSERT OR REPLACE INTO execute_state VALUES (?, 'Done')", arrayOf(it))
    }

    /**
     * Views are looked up by name at runtime, so n runs from 1 to 6 here, while getLockView and
     * getPuzzleView in slots are indexed from 0.
     */
    private fun PuzzleEventActivity.task(n: Int) =
        findViewById<PuzzleEventTaskView>(resources.getIdentifier("puzzle_event_task_$n", "id", app.packageName))

    /**
     * Each call consumes one started intent, so successive calls check successive taps. Null means
     * nothing was started, and any start must carry "puzzle_event" as its source.
     */
    private fun PuzzleEventActivity.painted() = shadowOf(this).nextStartedActivity?.run {
        assertEquals("puzzle_event", getStringExtra("from"))
        getStringExtra(PaintingTaskActivity.KEY_TASK_ID)
    }

    private fun PuzzleEventActivity.slots() = (0..5).map { getLockView(it)!!.visibility to getPuzzleView(it)!!.visibility }

    @Test
    fun finishedTasksUncoverPiecesInOrderAndOpenTheirDetail() {
        ContentServer.start()
        done("ocean_2", "ocean_4")
        val puzzle = open("puzzle_ocean")
        assertEquals((1..5).map { "ocean_$it" } + "ocean_poster", (1..6).map { (puzzle.task(it).tag as PaintingTaskBrief).id })
        // Activation follows exactly the done ids: tasks 2 and 4 out of six.
        assertEquals(listOf(false, true, false, true, false, false), (1..6).map { puzzle.task(it).isActivated })
        // Two done tasks uncover the first two slots in order, not slots 2 and 4; the other four
        // stay locked with their pieces gone.
        assertEquals(List(2) { View.INVISIBLE to View.VISIBLE } + List(4) { View.VISIBLE to View.GONE }, puzzle.slots())
        assertFalse(puzzle.ivColorButton.isEnabled)

        puzzle.task(2).performClick()
        // The dialog is added through a fragment transaction, so the test idles until the tag
        // resolves before checking its type.
        idle { puzzle.supportFragmentManager.findFragmentByTag("task_detail_dialog") != null }
        assertTrue(puzzle.supportFragmentManager.findFragmentByTag("task_detail_dialog") is TaskDetailDialog)
        assertNull(puzzle.painted())
    }

    @Test
    fun theFirstLockedPictureIsFreeAndTheNextOpensAfterARewardedAd() {
        ContentServer.start()
        val puzzle = open("puzzle_ocean")
        puzzle.task(1).performClick()
        assertEquals("ocean_1", puzzle.painted())

        // The second locked picture shows loading and starts nothing until the ad finishes; only
        // then does painting open.
        puzzle.task(3).performClick()
        assertEquals(View.VISIBLE, puzzle.loadingView.visibility)
        assertNull(puzzle.painted())
        idle { puzzle.loadingView.visibility == View.GONE }
        assertEquals("ocean_3", puzzle.painted())

        puzzle.task(6).performClick()
        assertEquals("ocean_poster", puzzle.painted())
        // With event_picture_lock off, a locked task paints straight away with no idle in between.
        RemoteConfig.receive(mapOf("event_picture_lock" to "off"))
        puzzle.task(5).performClick()
        assertEquals("ocean_5", puzzle.painted())
    }

    @Test
    fun theColourButtonOpensThePosterOnceEveryTaskIsDoneAndUntilItIs() {
        ContentServer.start()
        done("ocean_1", "ocean_2", "ocean_3", "ocean_4", "ocean_5")
        val puzzle = open("puzzle_ocean")
        // With all five tasks done, every slot has its lock hidden and its piece gone.
        assertEquals(List(6) { View.INVISIBLE to View.GONE }, puzzle.slots())
        assertTrue(puzzle.ivColorButton.isEnabled)
        puzzle.ivColorButton.performClick()
        assertEquals("ocean_poster", puzzle.painted())
        puzzle.ivClose.performClick()
        assertTrue(puzzle.isFinishing)

        // Once the poster is also done, a fresh screen keeps the colour button disabled.
        done("ocean_poster")
        assertFalse(open("puzzle_ocean").ivColorButton.isEnabled)
    }

    @Test
    fun anUnknownEventSaysSoAndCloses() {
        ContentServer.start()
        assertTrue(open("no_such_event").isFinishing)
        assertEquals(app.getString(R.string.toast_message_failed_to_fetch_picture), ShadowToast.getTextOfLatestToast())
        // An intent without an event closes the screen just as an unknown id does.
        assertTrue(open(null).isFinishing)
    }
}
