/*
 * Caches each page's fragment in pages, so getItem and the fragments the manager restores stay in
 * step. Every shown page is linked back to this adapter through its pagerAdapter field. Only the
 * page in view is resumed; the others stop at started.
 */
package com.ixvonix.lib

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.norsalix.art.activity.fragment.LocalTaskListFragment
import com.norsalix.art.activity.fragment.PaintingTaskListFragment

/**
 * My Works' four pages: in progress, done, collection and upload. getItem answers the page that is
 * shown, also one the fragment manager kept from an earlier adapter.
 */
class TaskPagerAdapter(private val activity: FragmentActivity, fm: FragmentManager) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    var onSelectModeChanged: ((Boolean) -> Unit)? = null
    var onListScrolledListener: LocalTaskListFragment.OnListScrolledListener? = null

    private val pages = arrayOfNulls<Fragment>(4)

    override fun getCount() = pages.size

    /**
     * Page 2 is a PaintingTaskListFragment, and pages 0, 1 and 3 are LocalTaskListFragments given
     * their position; a page once made is kept so it is not built twice.
     */
    override fun getItem(position: Int): Fragment = pages[position] ?: when (position) {
        2 -> PaintingTaskListFragment()
        else -> LocalTaskListFragment.newInstance(position)
    }.also { pages[position] = it }

    override fun instantiateItem(container: ViewGroup, position: Int): Any =
        super.instantiateItem(container, position).also {
            // The manager may hand back a fragment it restored without calling getItem, so the
            // cache is overwritten with the fragment that is actually shown.
            pages[position] = it as Fragment
            (it as? LocalTaskListFragment)?.pagerAdapter = this
            (it as? PaintingTaskListFragment)?.pagerAdapter = this
        }
}
