/*
 * Shows paged PaintingTaskBrief items as square image views filled by Glide. The paging adapter
 * compares each new list with DIFF on a background thread. submitList tells the load listener when
 * a non-empty list arrives.
 */
package com.ixvonix.lib

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.paging.PagedList
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.coloring.book.coloring.game.paint.by.number.color.page.R
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.request.RequestManager

/** Picture thumbnails for the store's strip and gallery. */
class AutoScrollPaintingAdapter(private val context: Context) :
    PagedListAdapter<PaintingTaskBrief, AutoScrollPaintingAdapter.Holder>(DIFF) {

    interface LoadListener {
        fun onDataLoaded()
    }

    var loadListener: LoadListener? = null

    class Holder(val image: ImageView) : RecyclerView.ViewHolder(image)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        /**
         * Each cell is an ImageView built in code, with both sides set from one dimension so that
         * cells are square.
         */
        val size = context.resources.getDimensionPixelSize(R.dimen.store_thumbnail_size)
        return Holder(ImageView(context).apply {
            layoutParams = RecyclerView.LayoutParams(size, size)
            scaleType = ImageView.ScaleType.CENTER_CROP
            setBackgroundResource(R.color.store_thumbnail_placeholder)
        })
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // A paging placeholder row has a null item, so urlOf receives null. Loading into the same
        // view cancels its earlier request, so a recycled cell does not show a stale image.
        Glide.with(holder.image).load(RequestManager.urlOf(getItem(position)?.preview)).into(holder.image)
    }

    override fun submitList(pagedList: PagedList<PaintingTaskBrief>?) {
        super.submitList(pagedList)
        // The listener hears only non-empty lists, right after the submit, possibly before the
        // diff has been applied.
        if (!pagedList.isNullOrEmpty()) loadListener?.onDataLoaded()
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<PaintingTaskBrief>() {
            override fun areItemsTheSame(oldItem: PaintingTaskBrief, newItem: PaintingTaskBrief) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: PaintingTaskBrief, newItem: PaintingTaskBrief) = oldItem == newItem
        }
    }
}
