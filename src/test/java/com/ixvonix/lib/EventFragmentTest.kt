/*
 * Robolectric tests of the event tab that MainActivity puts under the fragment tag "tab0", fed by
 * ContentServer, which is started before and stopped after every test. Each test goes through
 * launch, which builds the activity and waits on idle until the tab's list and header cards are
 * bound, then reads titles and adapter ids or clicks views. A click is checked in one of two ways:
 * through started, which pops the next activity start the application recorded, or through a
 * dialog fragment looked up by tag. RemoteConfig flags switch the tab's layout, lock and pager;
 * they are reset after each test, and so is the frame pause.
 */
package com.ixvonix.lib

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.coloring.book.coloring.game.paint.by.number.color.page.R
import com.norsalix.art.MainActivity
import com.norsalix.art.activity.BadgeEventActivity
import com.norsalix.art.activity.CardEventActivity
import com.norsalix.art.activity.ChristmasPromotionActivity
import com.norsalix.art.activity.PuzzleEventActivity
import com.norsalix.art.activity.ScratchcardEventActivity
import com.norsalix.art.idle
import com.norsalix.art.model.CardEventInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import standin.ContentServer
import standin.RemoteConfig
import java.time.Duration
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h1200dp")
class EventFragmentTest {
    /**
     * A getter, so each use asks Robolectric for the application of the test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Set by every launch call; the new-UI test tears the activity down through it before
     * launching again.
     */
    private lateinit var controller: ActivityController<MainActivity>

    @Before
    fun start() {
        ContentServer.start()
    }

    @After
    fun reset() {
        ContentServer.stop()
        // Flags that a test receives would otherwise carry into the next test.
        RemoteConfig.reset()
        // Undoes the frame pause that a test sets, so later tests get their frames drawn.
        ShadowChoreographer.setPaused(false)
    }

    /** The launcher's event tab once the event list came. */
    private fun launch(vararg extras: Pair<String, String>): EventFragment {
        // Every pair becomes a string extra on the launch intent, which is how the deep-link test
        // passes the event to open.
        val intent = Intent(app, MainActivity::class.java).apply { extras.forEach { putExtra(it.first, it.second) } }
        // setup drives the activity through create, start, resume and visible, so the tab fragment
        // exists by the time it is looked up.
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        val activity = controller.get()
        // The cast fails the test if the first tab is not an EventFragment.
        val tab = activity.supportFragmentManager.findFragmentByTag("tab0") as EventFragment
        // The list hides the spinner before the header cards are bound; wait for both.
        idle {
            tab.requireView().findViewById<View>(R.id.loading).visibility == View.GONE &&
                tab.requireView().findViewById<View>(R.id.cl_card_event_first_container).hasOnClickListeners()
        }
        return tab
    }

    /**
     * Reads the tv_title inside a header card container; an empty string means the card is not
     * bound yet.
     */
    private fun EventFragment.text(container: Int) = requireView().findViewById<View>(container).findViewById<TextView>(R.id.tv_title).text.toString()
    private fun EventFragment.list(id: Int) = requireView().findViewById<RecyclerView>(id)
    /**
     * The ids in the adapter's order, which is the order the list shows them.
     */
    private fun EventFragment.ids(id: Int) = (list(id).adapter as EventListAdapter).items.map { it.id }
    /**
     * nextStartedActivity removes the intent it returns, so each call sees only starts made since
     * the previous call, and null when nothing was started.
     */
    private fun started() = shadowOf(app).nextStartedActivity?.component?.className

    /**
     * The first card event and the badge event fill the two header cards, and the remaining events
     * split into the card list and the theme list in the order served.
     */
    @Test
    fun eventTabListsTheServedEventsByKind() {
        val tab = launch()
        assertEquals("Flower cards", tab.text(R.id.cl_card_event_first_container))
        assertEquals("Garden badge", tab.text(R.id.cl_theme_event_container))
        assertEquals(listOf("princess_event", "constellations_2023", "xmas_journey_2022", "swim_event"), tab.ids(R.id.rv_card_event_list))
        assertEquals(listOf("puzzle_ocean", "furious_racing_event", "scratchcard"), tab.ids(R.id.rv_theme_event_list))

        tab.requireView().findViewById<View>(R.id.tv_more).performClick()
        assertEquals(MoreEventListActivity::class.java.name, started())
    }

    @Test
    fun newEventTabRecommendsAnEventOrPagesThemAll() {
        RemoteConfig.receive(mapOf("new_event_ui_enable" to "true"))
        // Frames are paused so the coupon button's motion advances only when the looper is idled
        // explicitly below.
        ShadowChoreographer.setPaused(true)
        var tab = launch()
        // The recommend header fills its title after the wait inside launch ends, hence a second
        // wait.
        idle { tab.text(R.id.cl_recommend_event_first_container).isNotEmpty() }
        assertEquals("Flower cards", tab.text(R.id.cl_recommend_event_first_container))
        tab.requireView().findViewById<View>(R.id.cl_recommend_event_first_container).performClick()
        assertEquals(CardEventActivity::class.java.name, started())
        tab.requireView().findViewById<View>(R.id.iv_buy_coupon_float_button).performClick()
        assertEquals(ChristmasPromotionActivity::class.java.name, started())
        val coupon = tab.requireView().findViewById<View>(R.id.iv_buy_coupon_float_button)
        // The coupon view is kept after the activity is destroyed; five 60 ms steps must leave its
        // translationY where it was, so no motion keeps running on a destroyed screen.
        controller.pause().stop().destroy()
        val y = coupon.translationY
        repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60)) }
        assertEquals(y, coupon.translationY)

        RemoteConfig.receive(mapOf("recommend_pager_enable" to "on"))
        tab = launch()
        val pager = tab.requireView().findViewById<ViewPager2>(R.id.view_recommend)
        // The old list reference is kept so the wait ends only when refresh publishes a new list
        // object.
        val events = DataRepository.eventRepository.events.value
        DataRepository.eventRepository.refresh()
        idle { DataRepository.eventRepository.events.value !== events }
        // Nine is every served event: two header events, four card-list events and three
        // theme-list events, all paged, while the single recommend card is hidden.
        assertEquals(9, (pager.adapter as RecommendEventAdapter).items.size)
        assertEquals(View.GONE, tab.requireView().findViewById<View>(R.id.cl_recommend_event_first_container).visibility)
    }

    @Test
    fun tapOnAnEventOpensItsScreenOrDialogByKind() {
        val tab = launch()
        // Events whose click opens an activity; the second map gives, for events shown as dialogs,
        // the child-fragment tag, which need not equal the id, as with constellations_2023.
        val activities = mapOf(
            "tNw9z9He_V" to CardEventActivity::class.java, "badge_garden" to BadgeEventActivity::class.java,
            "puzzle_ocean" to PuzzleEventActivity::class.java, "scratchcard" to ScratchcardEventActivity::class.java,
        )
        val dialogs = mapOf(
            "princess_event" to "princess_event", "constellations_2023" to "constellations", "xmas_journey_2022" to "journey",
            "swim_event" to "swim_event", "furious_racing_event" to "furious_racing_event",
        )
        // Header ids use their fixed containers; any other id is looked up in whichever list holds
        // it and clicked through the view holder at its adapter position, which must already be
        // laid out.
        for (id in activities.keys + dialogs.keys) {
            val view = when (id) {
                "tNw9z9He_V" -> tab.requireView().findViewById(R.id.cl_card_event_first_container)
                "badge_garden" -> tab.requireView().findViewById(R.id.cl_theme_event_container)
                else -> listOf(R.id.rv_card_event_list, R.id.rv_theme_event_list).first { id in tab.ids(it) }
                    .let { tab.list(it).findViewHolderForAdapterPosition(tab.ids(it).indexOf(id))!!.itemView }
            }
            view.performClick()
            // Lets the dialog's fragment transaction commit before the lookup.
            idle()
            // The id is the failure message; for dialog ids the expected class is null, so those
            // clicks must start no activity at all.
            assertEquals(id, activities[id]?.name, started())
            dialogs[id]?.let { assertNotNull(id, tab.childFragmentManager.findFragmentByTag(it)) }
        }
    }

    @Test
    fun moreListsTheServedEventsOfItsKindAndOpensThemAsTheTabDoes() {
        launch().requireView().findViewById<View>(R.id.tv_more).performClick()
        // The More screen is built from the very intent the tab started, so it lists the kind the
        // tab put there.
        val more = Robolectric.buildActivity(MoreEventListActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val list = more.findViewById<RecyclerView>(R.id.rv_event_list)
        idle { list.findViewHolderForAdapterPosition(1) != null }
        // The card kind: the header card event first, then the four events from the card list.
        assertEquals(listOf("tNw9z9He_V", "princess_event", "constellations_2023", "xmas_journey_2022", "swim_event"),
            (list.adapter as EventListAdapter).items.map { it.id })
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(CardEventActivity::class.java.name, started())
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle()
        assertNotNull(more.supportFragmentManager.findFragmentByTag("princess_event"))

        // A type the screen does not know leaves the list empty instead of failing.
        val unknown = Robolectric.buildActivity(MoreEventListActivity::class.java, Intent(app, MoreEventListActivity::class.java).putExtra("type", "nope")).setup().get()
        idle()
        assertEquals(0, unknown.findViewById<RecyclerView>(R.id.rv_event_list).adapter!!.itemCount)
    }

    @Test
    fun cardEventShowsItsPicturesWithTheFinishedMarkedAndOpensPainting() {
        // The row marks garden_daisy as done before the card event opens; the thread is joined so
        // the write has finished first.
        thread { AppDatabase.holder.get().openHelper.writableDatabase.execSQL("INSERT INTO execute_state VALUES ('garden_daisy', 'Done')") }.join()
        launch().requireView().findViewById<View>(R.id.cl_card_event_first_container).performClick()
        val controller = Robolectric.buildActivity(CardEventActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val grid = controller.get().findViewById<RecyclerView>(R.id.rv_cards)
        // Done marks of the first four cells, true where iv_done is visible.
        val marks = { (0..3).map { grid.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<View>(R.id.iv_done).visibility == View.VISIBLE } }
        idle { grid.findViewHolderForAdapterPosition(3) != null }
        assertEquals("Flower cards", controller.get().findViewById<TextView>(R.id.tv_title).text)
        // Only the third cell is marked, which places garden_daisy at position 2.
        assertEquals(listOf(false, false, true, false), marks())
        // Opening the screen makes its own cardInfoMap entry, the same instance, the active event.
        assertSame(CardEventInfo.cardInfoMap["tNw9z9He_V"], CardEventInfo.activateEvent)

        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val painting = shadowOf(controller.get()).nextStartedActivity
        // The painting intent carries the clicked cell's task id and marks the card event as where
        // it came from.
        assertEquals(listOf("garden_rose", "card_event"), listOf(painting.getStringExtra("task_id"), painting.getStringExtra("from")))
        CardEventInfo.activateEvent!!.recordTaskFinished("garden_rose")
        // A pause and resume is what refreshes the marks after recordTaskFinished; the first cell,
        // garden_rose, then shows done too.
        controller.pause().resume()
        idle()
        assertEquals(listOf(true, false, true, false), marks())

        // An id with no card event finishes the activity and shows the failed-to-fetch toast.
        val unknown = Robolectric.buildActivity(CardEventActivity::class.java, Intent(app, CardEventActivity::class.java).putExtra("id", "nope")).setup().get()
        idle { unknown.isFinishing }
        assertTrue(unknown.isFinishing)
        assertEquals(app.getString(R.string.toast_message_failed_to_fetch_picture), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun deepLinkOpensItsEventOnceAndNothingWhileLocked() {
        // The key_move_to_subpage_key extra names the event to open at launch; it starts
        // PuzzleEventActivity with that id as its extra.
        launch("key_move_to_subpage_key" to "puzzle_ocean")
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(PuzzleEventActivity::class.java.name, opened.component?.className)
        assertEquals("puzzle_ocean", opened.getStringExtra("id"))
        val events = DataRepository.eventRepository.events.value
        // A later refresh of the event list must not open the event a second time.
        DataRepository.eventRepository.refresh()
        idle { DataRepository.eventRepository.events.value !== events }
        assertNull(started())

        // With event_lock on, the targetValue extra opens nothing, the lock view shows on the tab,
        // and a click on the theme header starts nothing.
        RemoteConfig.receive(mapOf("event_lock" to "on"))
        val tab = launch("targetValue" to "badge_garden")
        assertEquals(View.VISIBLE, tab.requireView().findViewById<View>(R.id.event_lock_view).visibility)
        tab.requireView().findViewById<View>(R.id.cl_theme_event_container).performClick()
        assertNull(started())
    }
}
