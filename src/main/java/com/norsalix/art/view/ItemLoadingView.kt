/*
 * A ProgressBar sized through setAnimationType and set spinning by start; imageState is only kept
 * for callers to read.
 */
package com.norsalix.art.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar
import com.ixvonix.lib.DimenUtils
import kotlinx.coroutines.flow.StateFlow

/** The spinner a list cell shows while its picture loads. */
class ItemLoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ProgressBar(context, attrs) {
    enum class AnimationType { SPINNER }

    var imageState: StateFlow<Boolean>? = null
        private set

    /** The spinner's kind and size in dp; imageState tells whether the picture is there. */
    fun setAnimationType(imageState: StateFlow<Boolean>?, type: AnimationType, sizeDp: Float) {
        this.imageState = imageState
        // Converts dp to pixels and sets the result as the minimum width and height, so the
        // spinner is at least that size.
        val size = DimenUtils.dpToPx(sizeDp).toInt()
        minimumWidth = size
        minimumHeight = size
    }

    fun start() {
        isIndeterminate = true
    }
}
