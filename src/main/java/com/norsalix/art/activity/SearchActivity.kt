/*
 * Runs the search screen around one SearchResultAdapter. Each text change cancels the search in
 * flight and starts a new one. showResults turns off the loading state and shows the matches, with
 * the recommended tasks not already among them. Recent queries live in the adapter and are saved
 * as one newline-joined preference string. The recommended list arrives once, from a separate
 * request, and is reused by every later showResults.
 */
package com.norsalix.art.activity

import android.graphics.Bitmap
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.coloring.book.coloring.game.paint.by.number.color.page.R
import com.ixvonix.lib.ActionClickListener
import com.ixvonix.lib.BaseActivity
import com.ixvonix.lib.DeviceUtils
import com.ixvonix.lib.HotWordStore
import com.ixvonix.lib.LoadingHelper
import com.ixvonix.lib.PrefUtils
import com.ixvonix.lib.SearchResultAdapter
import com.ixvonix.lib.TaskPreviewDialog
import com.ixvonix.lib.ToastHelper
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.request.RequestManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException

/**
 * The search page: hot words from the content server and the recent queries; typing a word
 * searches the content server's tasks, with the recommended tasks under the results.
 */
class SearchActivity : BaseActivity() {

    /** What the search page hears from its list. */
    interface SearchTaskListener : SearchResultAdapter.SearchListener

    lateinit var adapter: SearchResultAdapter
    lateinit var searchView: EditText
    private val loading = LoadingHelper()
    /**
     * Stays empty until the recommend request answers, and stays empty if that request fails.
     */
    private var recommended: List<PaintingTaskBrief> = emptyList()
    /**
     * Non-null only while a search request is in flight. This is how the recommend callback knows
     * whether a result is still coming.
     */
    private var pendingSearch: Call<List<PaintingTaskBrief>>? = null

    override fun initView() {
        setContentView(R.layout.activity_search)
        // An absent preference gives an empty list, and the empty pieces from splitting are
        // dropped.
        val recent = PrefUtils.getString(KEY_RECENT)?.split('\n')?.filter { it.isNotEmpty() }.orEmpty()
        adapter = SearchResultAdapter(this, ArrayList(recent), taskListener)
        findViewById<RecyclerView>(R.id.rv_search).also {
            // Tablets get four columns and phones get two.
            it.layoutManager = GridLayoutManager(this, if (DeviceUtils.isTablet(this)) 4 else 2)
            it.adapter = adapter
        }
        searchView = findViewById(R.id.et_search)
        // Every keystroke calls search. Typing "cat" starts three requests, and the first two are
        // cancelled.
        searchView.doAfterTextChanged { search(it.toString().trim()) }
        // The editor action only saves the current query, because the search already ran while
        // typing. Returning true consumes the action.
        searchView.setOnEditorActionListener { _, _, _ -> remember(adapter.searchText); true }
        findViewById<View>(R.id.iv_back).setOnClickListener(ActionClickListener(this, 10))

        // Each update replaces the hot words entirely instead of adding to them.
        HotWordStore.hotWordsLiveData.observe(this) {
            adapter.hotWords.clear()
            adapter.hotWords.addAll(it)
            adapter.notifyDataSetChanged()
        }
        HotWordStore.load()
        RequestManager.getApi().getTaskList(RECOMMEND_LIST).enqueue(object : Callback<List<PaintingTaskBrief>> {
            override fun onResponse(call: Call<List<PaintingTaskBrief>>, response: Response<List<PaintingTaskBrief>>) {
                recommended = response.body().orEmpty()
                // When a search is in flight, its own showResults will take in the new
                // recommendations. Otherwise the current results are shown again to add them.
                if (pendingSearch == null) showResults(adapter.searchText, adapter.matchedTasks.toList())
            }

            override fun onFailure(call: Call<List<PaintingTaskBrief>>, t: Throwable) {}
        })
    }

    /** Searches the content server for the word; an empty word shows the hot words and recent queries again. */
    fun search(query: String) {
        // Cancelling first stops an older, slower response from overwriting newer results.
        pendingSearch?.cancel()
        pendingSearch = null
        // Clearing the field shows the hot words and recent queries, with null matches.
        if (query.isEmpty()) {
            showResults("", null)
            return
        }
        adapter.hasPendingSearch = true
        showLoading()
        pendingSearch = RequestManager.getApi().search(query).also {
            it.enqueue(object : Callback<List<PaintingTaskBrief>> {
                override fun onResponse(call: Call<List<PaintingTaskBrief>>, response: Response<List<PaintingTaskBrief>>) {
                    // A response without a body, such as a non-2xx status, is handled as a
                    // failure. It is not cancelled, so the toast shows.
                    val matches = response.body() ?: return onFailure(call, IOException(response.message()))
                    pendingSearch = null
                    showResults(query, matches)
                }

                override fun onFailure(call: Call<List<PaintingTaskBrief>>, t: Throwable) {
                    // A cancelled call still reaches onFailure. Returning here keeps a superseded
                    // search from showing a toast or clearing the newer search's pendingSearch.
                    if (call.isCanceled) return
                    pendingSearch = null
                    ToastHelper.makeText(this@SearchActivity, getString(R.string.search_error), Toast.LENGTH_SHORT).show()
                    showResults(query, null)
                }
            })
        }
    }

    private fun showResults(query: String, matches: List<PaintingTaskBrief>?) {
        adapter.hasPendingSearch = false
        hideLoading()
        // Recommendations already in the matches are left out, compared by equals. With matches
        // [A, B] and recommended [B, C], only C is shown under the results. With null matches, all
        // the recommended tasks are shown.
        adapter.updateResults(query, matches, recommended.filter { matches?.contains(it) != true })
    }

    /** Puts the query first in the recent queries (the last ten are kept). */
    private fun remember(query: String) {
        if (query.isEmpty()) return
        // Removing first turns a repeated query into a move to the front, not a duplicate.
        adapter.recentQueries.remove(query)
        adapter.recentQueries.add(0, query)
        // After inserting into a full list of ten, the eleventh entry at index 10 is dropped.
        while (adapter.recentQueries.size > 10) adapter.recentQueries.removeAt(10)
        PrefUtils.putString(this, KEY_RECENT, adapter.recentQueries.joinToString("\n"))
    }

    override fun showLoading() = loading.show(this)

    override fun hideLoading() = loading.dismiss()

    /** The list's events: words search, cards open or preview their task. */
    val taskListener = object : SearchTaskListener {
        override fun onSearchFocusChanged(hasFocus: Boolean, first: View, second: View) {}

        override fun onQuerySelected(query: String) {
            remember(query)
            searchView.setText(query)
            searchView.setSelection(query.length)
        }

        override fun onClearHistory() {
            // The saved string is emptied along with the list, so the history stays empty after a
            // restart.
            adapter.recentQueries.clear()
            PrefUtils.putString(this@SearchActivity, KEY_RECENT, "")
            adapter.updateState(adapter.searchText)
            adapter.notifyDataSetChanged()
        }

        override fun onRefreshHot() {}

        override fun onTaskClick(brief: PaintingTaskBrief) {
            remember(adapter.searchText)
            // The query that led to the tapped task is saved first, and the task opens with
            // "search" as its origin.
            startActivity(PaintingTaskActivity.createIntent(this@SearchActivity, brief.id, "search"))
        }

        override fun onTaskLongClick(brief: PaintingTaskBrief, query: String) {
            TaskPreviewDialog.newInstance(true).also { it.setTask(brief, 0, false) }.show(supportFragmentManager, "")
        }

        override fun onTaskPreviewReady(matchColorIdx: IntArray, brief: PaintingTaskBrief, thumb: Bitmap, fromCache: Boolean) {}
    }

    companion object {
        const val KEY_RECENT = "prefRecentSearch"
        const val RECOMMEND_LIST = "recommend"
    }
}
