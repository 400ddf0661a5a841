/*
 * Shows a percentage through the image's drawable level; level-driven drawables read it in the
 * range 0 to 10000.
 */
package com.ixvonix.lib

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** A task's progress label: its image shows the percentage as its level (0 to 10000). */
open class ProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    fun setProgress(percentage: Int) {
        // For example, 37 becomes level 3700.
        setImageLevel(percentage * 100)
    }
}
