/*
 * Sets a horizontal LinearLayoutManager and offers SpacingDecoration for the caller to add.
 */
package com.norsalix.art.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** A horizontal gallery of pictures; its decoration sets the space between and around items. */
class GalleryRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    init {
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
    }

    class SpacingDecoration : ItemDecoration() {
        var itemSpace = 0
        var edgeSpace = 0

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: State) {
            val position = parent.getChildAdapterPosition(view)
            val last = (parent.adapter?.itemCount ?: 0) - 1
            // The halves add up between neighbours. With itemSpace 16, edgeSpace 24 and three
            // items, the offsets are 24/8, 8/8 and 8/24, a 16 px gap between items. A single item
            // gets edgeSpace on both sides.
            outRect.left = if (position == 0) edgeSpace else itemSpace / 2
            outRect.right = if (position == last) edgeSpace else itemSpace / 2
        }
    }
}
