package com.norsalix.art

import android.content.Intent
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.coloring.book.coloring.game.paint.by.number.color.page.R
import com.ixvonix.lib.AppDatabase
import com.ixvonix.lib.MyWorksFragment
import com.ixvonix.lib.SyncHelper
import com.norsalix.art.activity.AchievementActivity
import com.norsalix.art.activity.SettingsActivity
import com.norsalix.art.activity.fragment.LocalTaskListFragment
import com.norsalix.art.activity.fragment.PaintingTaskListFragment
import com.norsalix.art.activity.fragment.TaskThumbnailAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.CloudSync
import standin.RemoteConfig
import standin.SignIn
import standin.SignInActivity

@RunWith(RobolectricTestRunner::class)
class MyWorksTest {
    private lateinit var main: MainActivity

    @After
    fun reset() {
        RemoteConfig.reset()
        SignIn.signOut()
        CloudSync.reset()
        System.clearProperty("signin.account")
        SyncHelper.syncState.value = "NONE"
        SyncHelper.lastSyncTime.value = null
    }

    /**
     * Shadows the top-level idle so that a wait which times out fails here instead of letting the
     * test go on with stale views.
     */
    private fun idle(until: () -> Boolean = { true }) {
        com.norsalix.art.idle(until)
        assertTrue(until())
    }

    /**
     * Writes through the open helper and skips the DAOs, so the rows are already present when the
     * fragment first queries.
     */
    private fun sql(vararg rows: String) = rows.forEach { AppDatabase.holder.get().openHelper.writableDatabase.execSQL(it) }

    /** The launcher with My Works tapped open. */
    private fun myWorks(intent: Intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)): MyWorksFragment {
        // The activity is kept in main so later helpers and assertions can look up its views.
        main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        main.findViewById<View>(R.id.main_tab_my_works).performClick()
        idle()
        // The My Works fragment is added under the tag "tab1"; the event tab uses "tab0".
        return main.supportFragmentManager.findFragmentByTag("tab1") as MyWorksFragment
    }

    private fun MyWorksFragment.list(page: Int): RecyclerView {
        pager.currentItem = page
        idle()
        val item = pagerAdapter.getItem(page)
        // A page may be either a LocalTaskListFragment or a PaintingTaskListFragment. Both expose
        // the list under the same name, so the first cast is tried and the second is the fallback.
        return (item as? LocalTaskListFragment)?.mRvPaintingTaskList ?: (item as PaintingTaskListFragment).mRvPaintingTaskList!!
    }

    private fun View.visible() = visibility == View.VISIBLE

    private fun swipe(view: View) {
        val y = view.height / 2f
        // x is a fraction of the view's width and t is the event time in ms, so the gesture does
        // not depend on screen size.
        fun send(action: Int, x: Float, t: Long) = view.dispatchTouchEvent(MotionEvent.obtain(0, t, action, x * view.width, y, 0))
        send(MotionEvent.ACTION_DOWN, 0.9f, 0)
        // Eight moves 10 ms apart take the finger from 90% to 10% of the width in 90 ms. That fast
        // leftward fling advances the pager by exactly one page.
        for (i in 1..8) send(MotionEvent.ACTION_MOVE, 0.9f - i * 0.1f, i * 10L)
        send(MotionEvent.ACTION_UP, 0.1f, 90)
        idle()
    }

    @Test
    fun launcherSwitchesBetweenTheEventTabAndMyWorks() {
        val works = myWorks()
        assertTrue(works.isVisible && main.findViewById<View>(R.id.main_tab_my_works).isSelected)
        main.findViewById<View>(R.id.main_tab_event).performClick()
        assertFalse(works.isVisible)
        assertFalse(main.supportFragmentManager.findFragmentByTag("tab0")!!.isHidden)
    }

    @Test
    fun pagesListTheStoredTasksByStateWithTheDoneCountAndBadges() {
        // Seeds one Processing task, two Done tasks, one None task, one collected picture and two
        // task_info rows that differ only in the last column; only u1 shows on the upload page.
        sql("INSERT INTO execute_state VALUES ('p1', 'Processing'), ('d1', 'Done'), ('d2', 'Done'), ('n1', 'None')",
            "INSERT INTO collect_state VALUES ('c1', 'library/rose.png')",
            "INSERT INTO task_info VALUES ('u1', NULL, 0, 0, 1), ('t1', NULL, 0, 0, 0)")
        val works = myWorks()
        // The count is 2: d1 and d2. The 'None' row and the 'Processing' row are not counted.
        idle { works.tvTabDoneCount.text == "2" }
        val previews = (0..3).map { page ->
            val list = works.list(page)
            idle { list.adapter!!.itemCount > 0 }
            (list.adapter as TaskThumbnailAdapter).previews
        }
        // Stored tasks are previewed from filesDir/tasks/<id>/preview, while the collection page
        // uses the collected picture's library path.
        val root = main.filesDir.path + "/tasks/"
        assertEquals(listOf(root + "p1/preview"), previews[0])
        assertEquals(setOf(root + "d1/preview", root + "d2/preview"), previews[1].toSet())
        assertTrue(previews[2].single()!!.endsWith("/library/rose.png"))
        assertEquals(listOf(root + "u1/preview"), previews[3])
        val badges = works.rvAchievementBadge!!
        idle { badges.childCount > 1 }
        // Only the first badge is drawn activated.
        assertEquals(listOf(true, false), (0..1).map { badges.findViewHolderForAdapterPosition(it)!!.itemView.isActivated })
    }

    @Test
    fun theExtraPicksTheStartPageAndSwipesAndTabsSelectPages() {
        // The extra asks to start on page 2, the collection page.
        val start = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("key_move_to_subpage_int", 2)
        val works = myWorks(start)
        assertEquals(2, works.pager.currentItem)
        assertTrue(works.clTabCollection.isSelected && !works.clTabInProgress.isSelected)
        // A swipe moves forward from 2 to 3, and the tab highlight follows the pager.
        swipe(works.pager)
        assertEquals(3, works.pager.currentItem)
        assertTrue(works.clTabUpload.isSelected && !works.clTabCollection.isSelected)
        for ((tab, page) in listOf(works.clTabDone to 1, works.clTabInProgress to 0, works.clTabCollection to 2, works.clTabUpload to 3)) {
            tab.performClick()
            assertEquals(page, works.pager.currentItem)
            assertTrue(tab.isSelected)
        }
    }

    @Test
    fun selectModeShowsTheOverlaysAndStopsSwiping() {
        sql("INSERT INTO execute_state VALUES ('p1', 'Processing')")
        val works = myWorks()
        val list = works.list(0)
        idle { list.childCount == 1 }
        val bar = main.findViewById<View>(R.id.main_tab_bar)
        // A long click enters select mode. It shows both overlays, hides the main tab bar, and the
        // swipe that follows must leave the pager on page 0.
        list.getChildAt(0).performLongClick()
        assertTrue(works.notHighlightArea!!.visible() && works.notHighlightAreaTab!!.visible() && !bar.visible())
        swipe(works.pager)
        assertEquals(0, works.pager.currentItem)
        // A plain click leaves select mode, and swiping works again.
        list.getChildAt(0).performClick()
        assertFalse(works.notHighlightArea!!.visible() || works.notHighlightAreaTab!!.visible())
        assertTrue(bar.visible())
        swipe(works.pager)
        assertEquals(1, works.pager.currentItem)
    }

    @Test
    fun scrollToTopShowsOnceScrolledAndScrollsBack() {
        // Forty rows make the list tall enough to scroll by 1500 px.
        sql("INSERT INTO execute_state VALUES " + (1..40).joinToString { "('p$it', 'Processing')" })
        val works = myWorks()
        val list = works.list(0)
        idle { list.childCount > 0 }
        assertFalse(works.ivScrollToTop.visible())
        list.scrollBy(0, 1500)
        idle()
        // The scroll-to-top button and ivNew are never shown together here.
        assertTrue(works.ivScrollToTop.visible() && !works.ivNew!!.visible())
        works.ivScrollToTop.performClick()
        idle()
        assertEquals(0, list.computeVerticalScrollOffset())
        assertFalse(works.ivScrollToTop.visible())
        // Tapping the shown tab again scrolls back too.
        list.scrollBy(0, 1500)
        // Tapping the tab that is already selected also scrolls the list back to the top.
        main.findViewById<View>(R.id.main_tab_my_works).performClick()
        idle()
        assertEquals(0, list.computeVerticalScrollOffset())
    }

    @Test
    fun settingsButtonAndAchievementsOpenTheirScreens() {
        val works = myWorks()
        // Waits for the badge rows, so getChildAt(0) below is not null.
        idle { works.rvAchievementBadge!!.childCount > 0 }
        val root = works.requireView()
        for (view in listOf(root.findViewById(R.id.iv_settings), root.findViewById<View>(R.id.cl_achievement_badge_list),
                root.findViewById(R.id.iv_achievement_more), works.rvAchievementBadge!!.getChildAt(0))) {
            view.performClick()
            // Only the settings button opens SettingsActivity; the badge list, the more arrow and
            // a single badge all open AchievementActivity.
            val screen = if (view.id == R.id.iv_settings) SettingsActivity::class.java else AchievementActivity::class.java
            assertEquals(screen.name, shadowOf(main).nextStartedActivity.component!!.className)
        }
    }

    /** Taps log in and brings the sign-in stand-in's answer back to the launcher. */
    private fun logIn(works: MyWorksFragment) {
        // The tap starts sign-in for a result. The request is replayed into a real SignInActivity,
        // and whatever result it sets is fed back to main.
        works.requireView().findViewById<View>(R.id.tv_log_in_button).performClick()
        val request = shadowOf(main).nextStartedActivityForResult.intent
        val signIn = Robolectric.buildActivity(SignInActivity::class.java, request).create().get()
        shadowOf(main).receiveResult(request, shadowOf(signIn).resultCode, shadowOf(signIn).resultIntent)
    }

    @Test
    fun signInWithTheSetAccountSyncsAndShowsTheAccount() {
        // The account panel is shown only while the remote config turns it on.
        RemoteConfig.receive(mapOf("enable_account" to "on"))
        sql("INSERT INTO execute_state VALUES ('d1', 'Done')")
        // The account name asserted below comes from this property; signInWithoutAnAccountFails
        // leaves it unset.
        System.setProperty("signin.account", "me@example.com")
        val works = myWorks()
        assertTrue(works.llNotLogIn!!.visible())
        logIn(works)
        idle { works.loggedInLayout!!.visible() }
        assertFalse(works.llNotLogIn!!.visible())
        assertEquals("me@example.com", works.tvSyncedAccountName!!.text.toString())
        // One picture counts as finished, the single Done row d1.
        assertEquals("1", works.tvSyncedFinishedPicturesValue!!.text.toString())
        assertTrue(works.tvSyncedLastSyncTimeValue!!.text.isNotEmpty())
        assertEquals("SYNCED", SyncHelper.syncState.value)
    }

    @Test
    fun signInWithoutAnAccountFails() {
        RemoteConfig.receive(mapOf("enable_account" to "on"))
        val works = myWorks()
        logIn(works)
        idle()
        // With no account the launcher shows the failure toast, stays logged out and leaves
        // SignIn.account null.
        assertEquals(main.getString(R.string.log_in_failed), ShadowToast.getTextOfLatestToast())
        assertTrue(works.llNotLogIn!!.visible())
        assertEquals(null, SignIn.account)
    }
}
