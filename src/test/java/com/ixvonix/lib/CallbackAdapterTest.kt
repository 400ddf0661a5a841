/*
 * Robolectric tests that build the app's real activities and fragments against ContentServer and
 * check what reaches the database, preferences, files and views. start() brings the server up for
 * every test, and reset() undoes state that outlives a test: the server, TaskCache entries and the
 * racing event dates. Most steps are asynchronous, so tests poll with idle { condition }. They
 * then read results from the screen or through query(), which runs raw SQL on AppDatabase's
 * readable database. Dialogs are accepted through confirm(), which presses the positive button of
 * the latest AlertDialog.
 */
package com.ixvonix.lib

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.coloring.book.coloring.game.paint.by.number.color.page.R
import com.norsalix.art.activity.AchievementActivity
import com.norsalix.art.activity.ModuleEventDetailActivity
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.activity.PaintingTaskListActivity
import com.norsalix.art.activity.TaskFinishedWithRecommendListActivity
import com.norsalix.art.activity.ThemeDetailActivity
import com.norsalix.art.activity.fragment.PaintingTaskListFragment
import com.norsalix.art.idle
import com.norsalix.art.model.BadgeList
import com.norsalix.art.model.ConstellationInfo
import com.norsalix.art.model.Event
import com.norsalix.art.model.EventItem
import com.norsalix.art.model.EventItemList
import com.norsalix.art.model.FuriousRacingEventInfo
import com.norsalix.art.model.PaintingTaskBrief
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import io.reactivex.Single
import io.reactivex.SingleOnSubscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.ContentServer
import java.io.File
import java.time.Duration
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class CallbackAdapterTest {
    /**
     * A getter rather than a stored value, so each read returns the application Robolectric
     * created for the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        ContentServer.start()
    }

    @After
    fun reset() {
        ContentServer.stop()
        // TaskCache.entries is a shared map. Without clearing it, the entry the cache test inserts
        // would be served to later tests.
        TaskCache.entries.clear()
        // The event list test sets a racing period through CallbackAdapter, and null dates put it
        // back before the next test.
        FuriousRacingEventInfo.furiousRacingEventInfo.updateDate(null, null)
    }

    /** OK on the ActionDialog shown last; whether it closed. */
    private fun confirm(): Boolean {
        // Fails the test if the last dialog shown is not an AlertDialog, for instance when the
        // click meant to open it did nothing.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The click handler may post work to the main looper; idling lets that run before
        // isShowing is read.
        idle()
        return !dialog.isShowing
    }

    /**
     * Returns the first column of the first row, or null when the query returns no rows. args fill
     * the ? placeholders in order.
     */
    private fun query(sql: String, vararg args: String): String? =
        AppDatabase.holder.get().openHelper.readableDatabase.query(sql, args).use { if (it.moveToFirst()) it.getString(0) else null }

    /**
     * Calls the layout's private refresh listener through reflection, since a unit test has no
     * drag gesture. This does not show the spinner by itself; the listener's own code must set
     * refreshing, which the assertions after pull() check.
     */
    private fun SwipeRefreshLayout.pull() = (SwipeRefreshLayout::class.java.getDeclaredField("mListener")
        .apply { isAccessible = true }.get(this) as SwipeRefreshLayout.OnRefreshListener).onRefresh()

    @Test
    fun unlockAllPaysDiamondsForEveryTaskOfTheThemeAndUnlocksThem() {
        // The balance is seeded to 200. The final assertion is written in terms of
        // DiamondStore.count, so it holds for any per-task price.
        PrefUtils.putInt(app, 200, "prefDiamondCount")
        val theme = Robolectric.buildActivity(ThemeDetailActivity::class.java, ThemeDetailActivity.IntentBuilder.newIntent(app, "garden")).setup().get()
        // Waits until all six tasks are listed before clicking, because the expected unlock count
        // is six.
        idle { theme.paintingTaskAdapter.currentList?.size == 6 }
        theme.findViewById<View>(R.id.tv_unlock_all).performClick()
        assertTrue(confirm())
        // Unlocks are written asynchronously, so the row count is polled first. The next line then
        // checks that every row belongs to the theme through the garden_ id prefix.
        idle { query("SELECT COUNT(*) FROM unlock_task_info") == "6" }
        assertEquals("6", query("SELECT COUNT(*) FROM unlock_task_info WHERE taskId LIKE 'garden_%'"))
        // For example, if count were 30 the balance would be 200 - 6 × 30 = 20.
        assertEquals(200 - 6 * DiamondStore.count, DiamondStore.balance())
    }

    @Test
    fun thePaintingScreenShowsItsTaskSavesItAndAsksBeforeLeaving() {
        val painting = Robolectric.buildActivity(PaintingTaskActivity::class.java, PaintingTaskActivity.createIntent(app, "garden_rose", "test")).setup().get()
        // The task loads asynchronously, and both saving and leaving need it.
        idle { painting.task != null }
        painting.findViewById<View>(R.id.btn_save_task).performClick()
        assertTrue(confirm())
        // After confirmation, saving stores the task id in collect_state and sets isCollect to 1
        // on the in-memory task.
        idle { query("SELECT id FROM collect_state") == "garden_rose" }
        assertEquals(1, painting.task!!.isCollect)
        // The first back press only opens the leave dialog, so the activity is not finishing until
        // that dialog is confirmed.
        @Suppress("DEPRECATION") painting.onBackPressed()
        assertFalse(painting.isFinishing)
        assertTrue(confirm())
        assertTrue(painting.isFinishing)
    }

    @Test
    fun aTaskIsFoundInTheCacheThenInTheStoreElseTheLoadFails() {
        // Seeds the cache directly; loadTask is expected to return this entry for its id.
        TaskCache.entries["cached"] = PaintingTaskBrief("cached")
        // test() subscribes a TestObserver, and idle keeps running the looper until the Single has
        // succeeded or failed.
        fun find(id: String) = PaintingTaskActivity.loadTask(app, id).test().also { idle(it::isTerminated) }
        find("cached").assertValue { it.id == "cached" }
        find("garden_rose").assertValue { it.id == "garden_rose" && it.preview == "previews/garden_rose.png" }
        // An id that is neither cached nor in the store ends in an error with the message task is
        // null.
        find("nowhere").assertErrorMessage("task is null")
    }

    @Test
    fun theFinishedScreenReplaysTheAnimationWithItsImagesAndDownloadsTheGif() {
        // Lays out the task's files under the app's storage root: a gif, one PNG image and a
        // Lottie json.
        val folder = File(StoragePaths.getRootPath(app), "garden_rose").apply { mkdirs() }
        File(folder, "anim.gif").writeText("GIF89a")
        File(folder, "img_0.png").outputStream().use { Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // A Lottie composition with no layers whose only image asset, image_0, is 3 by 3 and
        // points at img_0.png. getBitmapForId therefore shows whether the screen loaded images
        // from this folder.
        File(folder, "anim.json").writeText("""{"v":"5.5.0","fr":30,"ip":0,"op":30,"w":10,"h":10,"layers":[],
            "assets":[{"id":"image_0","w":3,"h":3,"u":"images/","p":"img_0.png"}]}""")
        val intent = Intent(app, TaskFinishedWithRecommendListActivity::class.java).putExtra("extra_id", "garden_rose")
        val finished = Robolectric.buildActivity(TaskFinishedWithRecommendListActivity::class.java, intent).setup().get()
        val download = finished.findViewById<View>(R.id.tv_download_gif)
        val animation = finished.findViewById<LottieAnimationView>(R.id.lav_anim)
        // The download button appears and the composition is set asynchronously, so the test waits
        // for both.
        idle { download.visibility == View.VISIBLE && animation.composition != null }
        assertEquals(3, (animation.drawable as LottieDrawable).getBitmapForId("image_0")?.width)
        download.performClick()
        assertTrue(confirm())
        // Confirming copies the gif byte for byte into the public Downloads folder, under the task
        // id.
        assertEquals("GIF89a", File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "garden_rose.gif").readText())
    }

    @Test
    fun theAchievementsScreenKeepsTheServersBadgesAndShowsTheDailyRewards() {
        val screen = Robolectric.buildActivity(AchievementActivity::class.java).setup().get()
        val rewards = screen.findViewById<TextView>(R.id.tv_rewards_count)
        // Waits both for the rewards text and for the server's badges to be saved in badge_record.
        idle { rewards.text.isNotEmpty() && query("SELECT taskIds FROM badge_record") != null }
        assertEquals("2 pictures", rewards.text.toString())
        // The taskIds column holds the badge's task ids joined with a comma and a space.
        assertEquals("garden_1, garden_2, garden_3, garden_4, garden_5, garden_6", query("SELECT taskIds FROM badge_record WHERE id = ?", "badge_garden"))
        // Saving an empty BadgeList fails with list is empty rather than completing. awaitDone
        // bounds the wait to five seconds.
        BadgeLoader.save(BadgeList()).test().awaitDone(5, TimeUnit.SECONDS).assertErrorMessage("list is empty")
    }

    @Test
    @Suppress("UNCHECKED_CAST")
    fun theEventListLeavesOutEventsNotStartedSortsTheRestAndPushesTheirPeriods() {
        // Times are relative to now. princess_event starts a day ahead and must be left out, and
        // the other events have started and end on different days.
        val now = System.currentTimeMillis()
        val day = 86_400_000L
        fun item(id: String, type: String, start: Long, end: Long) = EventItem(id, type = type, startAt = start, endAt = end)
        val list = EventItemList(listOf(
            item("constellations_2023", "card", now - 2 * day, now + 3 * day), item("swim_event", "card", now - day, now + day),
            item("princess_event", "card", now + day, now + 2 * day), item("furious_racing_event", "racing", now - day, now + 5 * day),
            item("puzzle_ocean", "puzzle", now - day, now + 2 * day),
        ))
        // Casts the adapter to SingleOnSubscribe and subscribes a TestObserver straight away.
        fun load(list: EventItemList) = Single.create(CallbackAdapter(list, 2) as SingleOnSubscribe<EventItemList>).test()
        load(list).assertValue(list)
        // Both expected orders match ascending end time. swim ends after one day and
        // constellations after three; puzzle ends after two days and racing after five.
        assertEquals(listOf("swim_event", "constellations_2023"), list.cardEventItemList.map { it.id })
        assertEquals(listOf("puzzle_ocean", "furious_racing_event"), list.themeEventItemList.map { it.id })
        // The swim period is stored in seconds, so the millisecond times are divided by 1000
        // before comparing.
        assertEquals((now - day) / 1000 to (now + day) / 1000, PrefUtils.getLong("prefSwimEventStartAt") to PrefUtils.getLong("prefSwimEventEndAt"))
        // The constellation end time, by contrast, keeps the millisecond value unchanged.
        assertEquals(now + 3 * day, ConstellationInfo.getConstellationInfo().endAt)
        assertTrue(FuriousRacingEventInfo.furiousRacingEventInfo.isInInterval())
        // Every event in the list must also be registered in Event.eventKeyFromOnline.
        assertTrue(Event.eventKeyFromOnline.containsAll(list.allEventList.map { it.event }))
        // An empty list ends in an error instead of an empty success.
        load(EventItemList(emptyList())).assertErrorMessage("list is empty")
    }

    @Test
    fun aPullToRefreshOfTheCollectionEndsOnlyOnceItsListHasLoaded() {
        val host = Robolectric.buildActivity(PaintingTaskListActivity::class.java).setup().get()
        val fragment = PaintingTaskListFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Waits for the first load, so each case in the loop starts from a settled fragment.
        idle { fragment.loadStatus == ResultStatus.SUCCESS }
        val layout = fragment.requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        // Each pair is a load status and whether a refresh started in that status has ended after
        // three seconds. A loaded list ends the refresh, while a list still loading keeps it
        // spinning.
        for ((status, ends) in listOf(ResultStatus.SUCCESS to true, ResultStatus.LOADING to false)) {
            fragment.loadStatus = status
            layout.autoRefresh()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
            // The status name is the failure message, so a failure shows which case broke.
            assertEquals(status.name, !ends, layout.isRefreshing)
        }
    }

    @Test
    fun pulledDownTheTaskListAndAnEventPageLoadAgain() {
        // Takes the SwipeRefreshLayout from the fragment that the activity adds under
        // RefreshPage.TAG.
        val page = Robolectric.buildActivity(PaintingTaskListActivity::class.java).setup().get()
            .supportFragmentManager.findFragmentByTag(RefreshPage.TAG)!!.requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_layout)
        idle { !page.isRefreshing }
        // The first load has already filled TaskCache.source.
        assertEquals("garden_rose", TaskCache.source.findBrief("garden_rose")!!.id)
        page.pull()
        // pull() only calls the listener, so a true value here shows the listener turns the
        // spinner on. The spinner must then go off once reloading is done.
        assertTrue(page.isRefreshing)
        idle { !page.isRefreshing }
        assertTrue(TaskListLoader.tasks.value!!.isSuccess)

        // Opens the detail page for puzzle_ocean. Its name must be set after a pull-to-refresh has
        // finished.
        val event = Robolectric.buildActivity(ModuleEventDetailActivity::class.java,
            Intent(app, ModuleEventDetailActivity::class.java).putExtra("id", "puzzle_ocean")).setup().get()
        val layout = event.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)
        val name = event.findViewById<TextView>(R.id.tv_event_name)
        idle { !layout.isRefreshing }
        layout.pull()
        assertTrue(layout.isRefreshing)
        idle { !layout.isRefreshing }
        assertEquals("Ocean puzzle", name.text.toString())
    }
}
