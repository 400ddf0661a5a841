/*
 * Keeps the task list and a running index. setupBannerView shows the first picture at once, and a
 * Runnable posted every SLIDE_MILLIS shows the next one while running is set. The lifecycle
 * methods start and stop that loop once the view is added as an observer of a Lifecycle.
 */
package com.norsalix.art.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.bumptech.glide.Glide
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.request.RequestManager

/** The store's banner: the library's pictures one after another while the screen is resumed. */
class StoreBannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs), LifecycleObserver {

    private var tasks: List<PaintingTaskBrief> = emptyList()
    private var index = 0
    private var running = false
    private val next = object : Runnable {
        override fun run() {
            // If the Runnable finds no tasks, it stops re-posting, so the slides restart only at
            // the next resume.
            if (!running || tasks.isEmpty()) return
            // index grows and wraps by modulo: with three tasks, setup shows 0, then each tick
            // shows 1, 2, 0, 1.
            show(index++ % tasks.size)
            postDelayed(this, SLIDE_MILLIS)
        }
    }

    init {
        scaleType = ImageView.ScaleType.CENTER_CROP
    }

    fun setupBannerView(configs: List<PaintingTaskBrief>) {
        tasks = configs
        index = 0
        if (tasks.isNotEmpty()) show(index++)
    }

    private fun show(position: Int) {
        Glide.with(this).load(RequestManager.urlOf(tasks[position].preview)).into(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun startSliding() {
        running = true
        postDelayed(next, SLIDE_MILLIS)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun stopSliding() {
        running = false
        removeCallbacks(next)
    }

    companion object {
        private const val SLIDE_MILLIS = 3000L
    }
}
