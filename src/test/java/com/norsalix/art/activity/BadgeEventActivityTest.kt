package com.norsalix.art.activity

import android.content.Intent
import android.os.Environment
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.coloring.book.coloring.game.paint.by.number.color.page.R
import com.ixvonix.lib.AppDatabase
import com.ixvonix.lib.BadgeViewModel
import com.ixvonix.lib.Resource
import com.ixvonix.lib.ResultStatus
import com.norsalix.art.idle
import com.norsalix.art.model.EventItem
import com.norsalix.art.view.BadgeEventTaskView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.ContentServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class BadgeEventActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun reset() {
        // The server is global, so it is stopped after every test, including the ones that stop it
        // earlier.
        ContentServer.stop()
    }

    private fun open(id: String?): BadgeEventActivity {
        // The host only supplies a context for createIntent; a null id yields a bare Intent with
        // no event in it.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val intent = if (id == null) Intent() else BadgeEventActivity.Launcher.createIntent(host, EventItem(id), "event")
        // setClass targets the activity under test while keeping whatever extras createIntent put
        // in.
        return Robolectric.buildActivity(BadgeEventActivity::class.java, intent.setClass(app, BadgeEventActivity::class.java)).setup().get()
    }

    private fun done(vararg ids: String) = ids.forEach {
        // INSERT OR REPLACE lets a task be marked again without a key clash, and the id is bound
        // as a parameter.
        AppDatabase.holder.get().openHelper.writableDatabase.execSQL("INSERT OR REPLACE INTO execute_state VALUES (?, 'Done')", arrayOf(it))
    }

    @Test
    fun showsTheTasksMarksDoneOnesAndATapOpensPaintingSharingAndSavingWhenAllAreDone() {
        ContentServer.start()
        // Only garden_2 is done, so only the second view is activated.
        done("garden_2")
        val badge = open("badge_garden")
        idle { badge.badgeEvent != null }
        // The six task views are found by their resource names, badge_event_task_1 through
        // badge_event_task_6.
        val views = (1..6).map { badge.findViewById<BadgeEventTaskView>(badge.resources.getIdentifier("badge_event_task_$it", "id", app.packageName)) }
        assertEquals((1..6).map { "garden_$it" }, views.map { it.task?.id })
        assertEquals(listOf(false, true, false, false, false, false), views.map { it.isActivated })
        assertEquals(View.GONE, badge.findViewById<View>(R.id.loading).visibility)
        // Share and download stay disabled while any task is unfinished.
        assertFalse(badge.vShare.isEnabled || badge.vDownload.isEnabled)

        views[0].performClick()
        val painting = shadowOf(badge).nextStartedActivity
        assertEquals(PaintingTaskActivity::class.java.name, painting.component!!.className)
        assertEquals("garden_1", painting.getStringExtra(PaintingTaskActivity.KEY_TASK_ID))
        // The painting screen is told it was opened from "badge_event".
        assertEquals("badge_event", painting.getStringExtra("from"))

        // All six are done now, and a freshly opened activity reads the new state.
        done("garden_1", "garden_3", "garden_4", "garden_5", "garden_6")
        val finished = open("badge_garden")
        idle { finished.badgeEvent != null }
        assertTrue(finished.vShare.isEnabled && finished.vDownload.isEnabled)
        finished.vShare.performClick()
        idle { finished.supportFragmentManager.findFragmentByTag("share") != null }
        assertTrue(finished.supportFragmentManager.findFragmentByTag("share") is ColorItSysDlg)
        finished.vDownload.performClick()
        idle { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.toast_message_download_success), ShadowToast.getTextOfLatestToast())
        // Downloading writes badge_<event id>.png into the app's external pictures folder, and the
        // file must not be empty.
        assertTrue(File(finished.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "badge_badge_garden.png").length() > 0)
        finished.vClose.performClick()
        assertTrue(finished.isFinishing)
    }

    @Test
    fun anUnknownEventSaysSoAndCloses() {
        ContentServer.start()
        val badge = open("no_such_event")
        // An unknown id finishes the activity only after the fetch fails, which is why the test
        // waits for it.
        idle { badge.isFinishing }
        assertTrue(badge.isFinishing)
        assertEquals(app.getString(R.string.toast_message_failed_to_fetch_picture), ShadowToast.getTextOfLatestToast())
        // With no id at all the activity is finishing straight after setup, with no wait.
        assertTrue(open(null).isFinishing)
    }

    @Test
    fun badgeViewModelLoadsTheBadgesOrFails() {
        ContentServer.start()
        val badges = BadgeViewModel()
        // The view model reports LOADING as soon as it is built, before the server answers.
        assertEquals(ResultStatus.LOADING, badges.badgeData.value!!.status)
        idle { !badges.badgeData.value!!.isLoading }
        assertEquals(ResultStatus.SUCCESS, badges.badgeData.value!!.status)
        assertEquals(listOf("badge_garden"), badges.badgeData.value!!.data.badgeList.map { it.id })

        // With the server down, a new view model ends in ERROR instead of staying in LOADING.
        ContentServer.stop()
        val down = BadgeViewModel()
        idle { !down.badgeData.value!!.isLoading }
        assertEquals(ResultStatus.ERROR, down.badgeData.value!!.status)
    }

    @Test
    fun resourceTellsItsStatusAndComparesByValue() {
        val error = Resource(ResultStatus.ERROR, 1, "down")
        assertTrue(error.isError)
        assertFalse(error.isSuccess || error.isLoading)
        assertTrue(Resource(ResultStatus.SUCCESS, null, null).isSuccess)
        // toString, equals and hashCode all work on status, data and message, so two Resources
        // built alike are equal.
        assertEquals("Resource(status=ERROR, data=1, message=down)", error.toString())
        assertEquals(Resource(ResultStatus.ERROR, 1, "down"), error)
        assertEquals(Resource(ResultStatus.ERROR, 1, "down").hashCode(), error.hashCode())
        assertNotEquals(Resource(ResultStatus.ERROR, 2, "down"), error)
    }
}
