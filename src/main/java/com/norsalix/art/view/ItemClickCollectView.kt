/*
 * prepare resets the image for a new burst, and play animates it with the view's
 * ViewPropertyAnimator.
 */
package com.norsalix.art.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** The burst played where a task is collected: it grows and fades, then hides. */
class ItemClickCollectView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    /** Readies the burst: small and opaque. */
    fun prepare() {
        // Cancelling first keeps a running burst's end action from hiding the view. prepare does
        // not make the view visible, so a view hidden by play must be shown again by the caller.
        animate().cancel()
        scaleX = 0.5f
        scaleY = 0.5f
        alpha = 1f
    }

    /** Plays the burst. */
    fun play() {
        animate().scaleX(1.5f).scaleY(1.5f).alpha(0f).setDuration(500).withEndAction { visibility = GONE }.start()
    }
}
