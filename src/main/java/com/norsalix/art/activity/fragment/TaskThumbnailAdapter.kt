/*
 * Binds preview strings, either file paths or URLs, to image cells in a two-column grid. It keeps
 * a set of selected positions and uses the activated state to show them. Select mode and scrolling
 * are reported to the TaskPagerAdapter through the lambda, read at call time. Setting previews
 * clears the selection, because those positions refer to the old list.
 */
package com.norsalix.art.activity.fragment

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.coloring.book.coloring.game.paint.by.number.color.page.R
import com.ixvonix.lib.TaskPagerAdapter
import java.io.File

/**
 * The thumbnails of a My Works page, two a row. A long press starts select mode with that task
 * selected; in select mode a tap selects or deselects a task, and select mode ends with the last one.
 */
class TaskThumbnailAdapter(private val pagerAdapter: () -> TaskPagerAdapter?) :
    RecyclerView.Adapter<TaskThumbnailAdapter.Holder>() {
    /**
     * The cell's root view is the ImageView itself, so the item layout must have an ImageView as
     * its root.
     */
    class Holder(val preview: ImageView) : RecyclerView.ViewHolder(preview)

    /** Each task's preview: a file path or a URL. */
    var previews: List<String?> = emptyList()
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            /**
             * Old selected positions would point at the wrong items in the new list. Select mode
             * ends only if it was on.
             */
            if (selected.isNotEmpty()) {
                selected.clear()
                pagerAdapter()?.onSelectModeChanged?.invoke(false)
            }
            notifyDataSetChanged()
        }

    private val selected = HashSet<Int>()

    fun attachTo(list: RecyclerView) {
        // The grid is fixed at two columns.
        list.layoutManager = GridLayoutManager(list.context, 2)
        list.adapter = this
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Every scroll step, however small, reaches the pager's listener.
                pagerAdapter()?.onListScrolledListener?.onScrolled()
            }
        })
    }

    override fun getItemCount() = previews.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_task_thumbnail, parent, false) as ImageView
    )

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // A preview file not on the device (not saved yet, or cleared with the cache) leaves the placeholder.
        val preview = previews[position]?.takeUnless { it.startsWith("/") && !File(it).exists() }
        Glide.with(holder.preview).load(preview).into(holder.preview)
        // The activated state is set on each bind, so a recycled cell does not keep another item's
        // selection look.
        holder.preview.isActivated = position in selected
        holder.preview.setOnLongClickListener {
            // A long press only starts select mode. In select mode it does nothing, and it still
            // consumes the event.
            if (selected.isEmpty()) toggle(holder)
            true
        }
        // Outside select mode, a tap does nothing here.
        holder.preview.setOnClickListener { if (selected.isNotEmpty()) toggle(holder) }
    }

    private fun toggle(holder: Holder) {
        // bindingAdapterPosition is read at click time, because the holder may have been rebound
        // since it was set up.
        val position = holder.bindingAdapterPosition
        if (!selected.remove(position)) selected.add(position)
        holder.preview.isActivated = position in selected
        // This runs only at sizes 0 and 1. Selecting the first item reports true, and a second
        // item reports nothing. Going back from 2 to 1 reports true again, and removing the last
        // item reports false.
        if (selected.size <= 1) pagerAdapter()?.onSelectModeChanged?.invoke(selected.isNotEmpty())
    }
}
