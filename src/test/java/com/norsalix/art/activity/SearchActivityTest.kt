/*
 * Exercises SearchActivity and its SearchResultAdapter against ContentServer. It covers typed
 * searches, empty and failed results, recent-query and hot-word chips, long-press previews and the
 * adapter's rules for picking a state from the query and the two lists. ContentServer runs for
 * every test through start and stop. open waits for both hot words and related tasks, and type
 * waits until the adapter has taken the word and has no search pending, so assertions never see
 * half-loaded rows. Recent queries live under SearchActivity.KEY_RECENT in misc_prefs, which one
 * test seeds before opening.
 */
package com.norsalix.art.activity

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.coloring.book.coloring.game.paint.by.number.color.page.R
import com.ixvonix.lib.SearchResultAdapter
import com.ixvonix.lib.SearchResultAdapter.Companion.STATE_BLANK
import com.ixvonix.lib.SearchResultAdapter.Companion.STATE_HOT
import com.ixvonix.lib.SearchResultAdapter.Companion.STATE_QUERY_LIST
import com.ixvonix.lib.SearchResultAdapter.Companion.STATE_RECENT
import com.ixvonix.lib.SearchResultAdapter.Companion.STATE_RECOMMEND_MIXED
import com.ixvonix.lib.SearchResultAdapter.Companion.STATE_RESULTS_MIXED
import com.ixvonix.lib.SearchResultAdapter.Companion.STATE_RESULTS_ONLY
import com.ixvonix.lib.SearchResultAdapter.Companion.STATE_SEARCH_RESULT
import com.ixvonix.lib.TaskPreviewDialog
import com.norsalix.art.idle
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.view.MultipleTextViewGroup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.ContentServer

@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {
    private val prefs get() = RuntimeEnvironment.getApplication().getSharedPreferences("misc_prefs", 0)

    @Before
    fun start() {
        ContentServer.start()
    }

    @After
    fun stop() = ContentServer.stop()

    /**
     * Idles until both lists are filled, because the rows and states checked below depend on each
     * of them.
     */
    private fun open() = Robolectric.buildActivity(SearchActivity::class.java).setup().get().also { a ->
        idle { a.adapter.hotWords.isNotEmpty() && a.adapter.relatedTasks.isNotEmpty() }
    }

    private fun SearchActivity.type(word: String) {
        searchView.setText(word)
        // Setting the text alone only marks a search pending; both conditions must hold before
        // results are final.
        idle { adapter.searchText == word && !adapter.hasPendingSearch }
    }

    private fun SearchActivity.row(position: Int) =
        findViewById<RecyclerView>(R.id.rv_search).findViewHolderForAdapterPosition(position)!!

    private fun RecyclerView.ViewHolder.title() = itemView.findViewById<TextView>(R.id.tv_title).text.toString()

    private fun ids(tasks: List<PaintingTaskBrief>) = tasks.map { it.id }

    @Test
    fun wordSearchShowsTheServersTasksAndATapOpensPainting() {
        val a = open()
        a.searchView.setText("flower")
        // Right after setText a search is still pending; type then idles it through with the same
        // word.
        assertTrue(a.adapter.hasPendingSearch)
        a.type("flower")
        assertSame(STATE_SEARCH_RESULT, a.adapter.currentState)
        assertEquals(listOf("nature_rose", "nature_tulip"), ids(a.adapter.matchedTasks))
        assertEquals(listOf("recommend_sunset", "recommend_butterfly"), ids(a.adapter.relatedTasks))
        // Row 0 is the results header and row 3 the related header; rows 1 and 2 are the two
        // matched tasks, with a tag icon and a diamond count shown on them.
        assertEquals("Results for \"flower\"", a.row(0).title())
        assertEquals(View.VISIBLE, a.row(1).itemView.findViewById<View>(R.id.iv_tag).visibility)
        assertEquals("20", a.row(2).itemView.findViewById<TextView>(R.id.tv_diamond_count).text.toString())
        assertEquals("You may also like", a.row(3).title())

        a.row(1).itemView.performClick()
        val started = shadowOf(a).nextStartedActivity
        assertEquals(PaintingTaskActivity::class.java.name, started.component!!.className)
        assertEquals("nature_rose", started.getStringExtra(PaintingTaskActivity.KEY_TASK_ID))
        // Opening a task from results stores the query as the recent entry.
        assertEquals("flower", prefs.getString(SearchActivity.KEY_RECENT, null))
    }

    @Test
    fun noMatchOrAFailedSearchShowsTheEmptyState() {
        val a = open()
        a.type("zebra")
        // No matches but a related list gives STATE_RECOMMEND_MIXED, headed by a no-results row
        // and a "You may like" row.
        assertSame(STATE_RECOMMEND_MIXED, a.adapter.currentState)
        assertEquals("No pictures found for zebra", a.row(0).title())
        assertEquals("You may like", a.row(1).title())

        // With the server stopped the next search fails; the state stays STATE_RECOMMEND_MIXED and
        // a toast reports the failure.
        ContentServer.stop()
        a.type("cat")
        assertSame(STATE_RECOMMEND_MIXED, a.adapter.currentState)
        assertEquals("Search failed, please try again", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun hotWordsAndRecentQueriesSearchAgain() {
        // commit writes synchronously, so the seeded query is in place before the activity reads
        // it.
        prefs.edit().putString(SearchActivity.KEY_RECENT, "cat").commit()
        val a = open()
        // A stored recent query together with related tasks gives STATE_RESULTS_MIXED, with the
        // recent chips in row 1.
        assertSame(STATE_RESULTS_MIXED, a.adapter.currentState)
        (a.row(1).itemView as MultipleTextViewGroup).getChildAt(0).performClick()
        idle { !a.adapter.hasPendingSearch && a.adapter.searchText == "cat" }
        assertEquals("cat", a.searchView.text.toString())
        assertEquals(listOf("nature_cat"), ids(a.adapter.matchedTasks))

        // Clearing the text returns to the start layout, where row 3 holds the hot-word chips.
        a.type("")
        val hot = a.row(3).itemView as MultipleTextViewGroup
        assertEquals("Animals", (hot.getChildAt(1) as TextView).text.toString())
        // The chip labelled "Animals" searches for "animal", so the shown label and the query sent
        // differ.
        hot.getChildAt(1).performClick()
        idle { !a.adapter.hasPendingSearch && a.adapter.searchText == "animal" }
        assertEquals(listOf("nature_cat", "nature_owl", "nature_whale", "recommend_butterfly"), ids(a.adapter.matchedTasks))
        // The newest query comes first and the earlier one is kept.
        assertEquals(listOf("animal", "cat"), a.adapter.recentQueries)

        a.type("")
        a.row(0).itemView.findViewById<View>(R.id.iv_delete).performClick()
        assertSame(STATE_RESULTS_ONLY, a.adapter.currentState)
        // Deleting recents stores an empty string instead of removing the key, and the state drops
        // to STATE_RESULTS_ONLY.
        assertEquals("", prefs.getString(SearchActivity.KEY_RECENT, null))
    }

    @Test
    fun longPressPreviewsTheTask() {
        val a = open()
        a.type("owl")
        assertTrue(a.row(1).itemView.performLongClick())
        idle()
        // single fails if the long press opened no preview or more than one.
        val preview = a.supportFragmentManager.fragments.filterIsInstance<TaskPreviewDialog>().single()
        assertEquals("nature_owl", preview.task!!.id)
    }

    @Test
    fun adapterStatesFollowTheQueryAndTheLists() {
        val adapter = open().adapter
        val tasks = (0 until 40).map { PaintingTaskBrief("t$it") }
        val related = listOf(PaintingTaskBrief("r0"), PaintingTaskBrief("r1"))
        fun show(query: String?, matching: List<PaintingTaskBrief>, rel: List<PaintingTaskBrief>) =
            adapter.updateResults(query, matching, rel).let { adapter.currentState }

        // 40 matches with related tasks give STATE_QUERY_LIST: 41 items, a header and then the
        // matches, so the first match sits at position 1.
        assertSame(STATE_QUERY_LIST, show("t", tasks, related))
        assertEquals(41, adapter.itemCount)
        assertEquals("t0", adapter.getTaskAt(1)!!.id)
        assertSame(STATE_SEARCH_RESULT, show("t", tasks.take(3), related))
        // Three matches give STATE_SEARCH_RESULT with seven view types: header, three match rows,
        // a related header and two related rows, so r0 lands at position 5.
        assertEquals(listOf(4, 7, 8, 7, 5, 9, 10), (0 until adapter.itemCount).map { adapter.getItemViewType(it) })
        assertEquals("r0", adapter.getTaskAt(5)!!.id)
        // Without related tasks even a short match list stays STATE_QUERY_LIST.
        assertSame(STATE_QUERY_LIST, show("t", tasks.take(3), emptyList()))
        assertSame(STATE_RECOMMEND_MIXED, show("t", emptyList(), related))
        assertSame(STATE_BLANK, show("t", emptyList(), emptyList()))
        // With nothing to show, the blank state has a single row.
        assertEquals(listOf(6), (0 until adapter.itemCount).map { adapter.getItemViewType(it) })
        assertSame(STATE_HOT, show(null, emptyList(), emptyList()))
        adapter.recentQueries.add("cat")
        // A null query gives the hot layout, while an empty query with recents gives STATE_RECENT,
        // or STATE_RESULTS_MIXED once related tasks exist.
        assertSame(STATE_RECENT, show("", emptyList(), emptyList()))
        assertSame(STATE_RESULTS_MIXED, show("", emptyList(), related))
        // In the mixed layout position 4 holds no task and the related list starts at 5.
        assertEquals(null, adapter.getTaskAt(4))
        assertEquals("r0", adapter.getTaskAt(5)!!.id)
    }
}
