/*
 * Shows task previews in a list fed by TaskListLoader's shared LiveData. When the view is created,
 * the page wires pull-to-refresh to CallbackAdapter and makes the spinner follow the load state.
 * It then starts a load from TaskCache. RefreshHelper keeps the current list so a refresh can
 * scroll it back to the top.
 */
package com.ixvonix.lib

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.coloring.book.coloring.game.paint.by.number.color.page.R
import com.norsalix.art.activity.fragment.TaskThumbnailAdapter
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.request.RequestManager

/** Every task of the content server by its preview; pulled down, CallbackAdapter loads them again. */
class RefreshPage : Fragment() {
    @JvmField
    var refreshHelper: RefreshHelper? = null

    /** The page's tasks, as TaskListLoader publishes them. */
    val pageModel: LiveData<Resource<List<PaintingTaskBrief>>> get() = TaskListLoader.tasks

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_refresh_page, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view.findViewById<RecyclerView>(R.id.rv_tasks)
        val adapter = TaskThumbnailAdapter { null }.also { it.attachTo(list) }
        val refreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)
        // Replaced each time the view is created, so it always holds the list of the current view.
        refreshHelper = RefreshHelper(list)
        refreshLayout.setOnRefreshListener(CallbackAdapter(this, 0))
        // Observing with viewLifecycleOwner ties the observer to this view, so a recreated view
        // does not pile up observers on the shared LiveData.
        pageModel.observe(viewLifecycleOwner) { result ->
            refreshLayout.isRefreshing = result.isLoading
            // A result without data keeps the previews already shown. Otherwise each task's
            // preview is turned into a url by RequestManager.urlOf.
            result.data?.let { tasks -> adapter.previews = tasks.map { RequestManager.urlOf(it.preview) } }
        }
        // A load starts every time the view is created, so coming back to the page reloads the
        // tasks.
        TaskListLoader.load(TaskCache.source.loadAll())
    }

    companion object {
        const val TAG = "RefreshPage"
    }
}

/** The page's list, taken back to its start before the tasks load again. */
class RefreshHelper(private val list: RecyclerView) {
    fun reset() = list.scrollToPosition(0)
}
