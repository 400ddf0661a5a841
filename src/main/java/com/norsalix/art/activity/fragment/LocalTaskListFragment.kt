/*
 * Shows one My Works page of thumbnails, built from task ids kept in the local database. A page
 * number in the arguments picks which DAO query runs. Each change in the id list maps the ids to
 * on-device preview paths and replaces the adapter's list.
 */
package com.norsalix.art.activity.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Transformations
import androidx.recyclerview.widget.RecyclerView
import com.coloring.book.coloring.game.paint.by.number.color.page.R
import com.ixvonix.lib.AppDatabase
import com.ixvonix.lib.TaskPagerAdapter
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTask

/**
 * A My Works page of the user's own pictures, by their previews on the device: page 0 the tasks in
 * progress, 1 the finished ones, 3 the uploaded pictures.
 */
class LocalTaskListFragment : Fragment() {
    interface OnListScrolledListener {
        fun onScrolled()
    }

    var mRvPaintingTaskList: RecyclerView? = null
    var pagerAdapter: TaskPagerAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_task_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The lambda reads pagerAdapter at the moment it is called, so the pager can set it after
        // the view has been created.
        val adapter = TaskThumbnailAdapter { pagerAdapter }
        mRvPaintingTaskList = view.findViewById<RecyclerView>(R.id.rv_painting_task_list).also { adapter.attachTo(it) }
        val database = AppDatabase.holder.get()
        // requireArguments fails when the fragment was built without arguments. newInstance always
        // sets them.
        val page = requireArguments().getInt(KEY_PAGE)
        val ids = if (page == 3) {
            database.myWorksDao().observeUploadedIds()
        } else {
            // Page 0 lists Processing tasks. Every page other than 0 and 3 lists Done tasks.
            val status = if (page == 0) ExecuteStatus.Processing else ExecuteStatus.Done
            Transformations.map(database.executeStateDao().observeByStatus(status.name)) { states -> states.map { it.id } }
        }
        // Each new list replaces the previews, which also clears any selection. viewLifecycleOwner
        // stops updates once the view is destroyed.
        ids.observe(viewLifecycleOwner) { list -> adapter.previews = list.map { PaintingTask.getPreviewPath(view.context, it) } }
    }

    companion object {
        const val KEY_PAGE = "key_page"

        @JvmStatic
        fun newInstance(page: Int) = LocalTaskListFragment().apply { arguments = bundleOf(KEY_PAGE to page) }
    }
}
