/*
 * Shows the user's collected tasks as preview thumbnails, observed from the local database, and
 * updates loadStatus on every change. The companion builds the rewarded ad units from AdUnits when
 * the companion is first used, and other screens read them from there.
 */
package com.norsalix.art.activity.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.coloring.book.coloring.game.paint.by.number.color.page.R
import com.ixvonix.lib.AdUnits
import com.ixvonix.lib.AppDatabase
import com.ixvonix.lib.CallbackAdapter
import com.ixvonix.lib.ResultStatus
import com.ixvonix.lib.TaskPagerAdapter
import com.norsalix.art.request.RequestManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * A list of tasks to paint by their previews; in My Works, the tasks the user has collected. Its
 * screens share its rewarded ad units.
 */
class PaintingTaskListFragment : Fragment() {
    var mRvPaintingTaskList: RecyclerView? = null
    var pagerAdapter: TaskPagerAdapter? = null

    /** How the list's load went; a pull-to-refresh ends (CallbackAdapter) once it is SUCCESS or ERROR. */
    @JvmField
    var loadStatus = ResultStatus.LOADING

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_task_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The lambda reads pagerAdapter when it is called, so the pager can set it after the view
        // has been created.
        val adapter = TaskThumbnailAdapter { pagerAdapter }
        mRvPaintingTaskList = view.findViewById<RecyclerView>(R.id.rv_painting_task_list).also { adapter.attachTo(it) }
        // The refresh listener is handed this fragment, so it can check loadStatus.
        view.findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener(CallbackAdapter(this, 0))
        AppDatabase.holder.get().myWorksDao().observeCollected().observe(viewLifecycleOwner) { list ->
            loadStatus = ResultStatus.SUCCESS
            // Database preview values are turned into request URLs here. TaskThumbnailAdapter
            // loads those directly and does not check them as files.
            adapter.previews = list.map { RequestManager.urlOf(it.preview) }
        }
    }

    companion object {
        val rewardAdLocations = AdUnits.forLocation("ad_location_reward")
        val unlockNewAdLocations = AdUnits.forLocation("ad_location_unlock_new")
        /** The rewarded ad unit of the older ad system. */
        val rewardedAdId = rewardAdLocations.first().id
    }
}
