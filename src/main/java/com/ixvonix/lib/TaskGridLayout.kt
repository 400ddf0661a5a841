/*
 * Helpers for task grids and lists: the layout numbers and card spacing, change forwarding that
 * accounts for a header, and two lookups read fresh on each call.
 */
package com.ixvonix.lib

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.norsalix.art.PaintingApplication

/** How many columns a task grid has. */
class GridSpanConfig {
    var spanCount = 2
}

/** The space around each card of a task grid. */
class GridItemDecoration(val spanCount: Int, val orientation: Int, private val space: Int) : RecyclerView.ItemDecoration() {
    /**
     * Each side gets the full space, so neighbouring cards end up twice as far apart as a card is
     * from the list edge.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) =
        outRect.set(space, space, space, space)
}

/** Tells an observer of a list with a header each change one position later. */
class HeaderDataObserver(private val observer: RecyclerView.AdapterDataObserver) : RecyclerView.AdapterDataObserver() {
    /**
     * A whole-list change has no positions to shift.
     */
    override fun onChanged() = observer.onChanged()
    /**
     * One header sits at position 0, so a change to adapter item 3 is reported as position 3 + 1 =
     * 4.
     */
    override fun onItemRangeChanged(start: Int, count: Int) = observer.onItemRangeChanged(start + 1, count)
    override fun onItemRangeChanged(start: Int, count: Int, payload: Any?) = observer.onItemRangeChanged(start + 1, count, payload)
    override fun onItemRangeInserted(start: Int, count: Int) = observer.onItemRangeInserted(start + 1, count)
    override fun onItemRangeRemoved(start: Int, count: Int) = observer.onItemRangeRemoved(start + 1, count)
    override fun onItemRangeMoved(from: Int, to: Int, count: Int) = observer.onItemRangeMoved(from + 1, to + 1, count)
}

/** The tasks the user has hidden from lists. */
object BlockedIdSet {
    /**
     * Read from preferences on every access, so newly hidden ids apply at once; appContext must be
     * set before the first read.
     */
    val ids: Set<String> get() = PrefUtils.getStringSet(PaintingApplication.appContext!!, "prefBlockedTaskIds")
}

object MusicFlags {
    /** Whether the app's music is on. */
    @JvmStatic
    fun isPlaying() = MusicSettings.isEnabled()
}
