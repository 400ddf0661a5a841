/*
 * Makes a RecyclerView lay out horizontally. After startAutoScroll, it scrolls itself by
 * re-posting one Runnable to its own message queue until the view is detached.
 */
package com.norsalix.art.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** A horizontal strip that keeps scrolling slowly once started. */
class AutoScrollRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    private var scrolling = false
    /**
     * Moves 2 px every 16 ms, about 125 px per second, and re-posts itself only while scrolling is
     * true.
     */
    private val step = object : Runnable {
        override fun run() {
            if (!scrolling) return
            scrollBy(2, 0)
            postDelayed(this, 16)
        }
    }

    init {
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
    }

    override fun onDetachedFromWindow() {
        scrolling = false
        super.onDetachedFromWindow()
    }

    companion object {
        @JvmStatic
        fun startAutoScroll(view: AutoScrollRecyclerView) {
            // Keeps a second call from starting a parallel loop.
            if (view.scrolling) return
            view.scrolling = true
            view.post(view.step)
        }
    }
}
