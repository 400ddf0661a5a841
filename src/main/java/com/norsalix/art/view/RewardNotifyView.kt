/*
 * A text view that shows a granted hint count and fades itself out with a ViewPropertyAnimator.
 */
package com.norsalix.art.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.coloring.book.coloring.game.paint.by.number.color.page.R
import com.ixvonix.lib.RewardNotifyCallback

/** "+N hints": shown when hints are granted, then fades out and tells the callback. */
class RewardNotifyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    fun setNotifyCount(count: Int) {
        text = context.getString(R.string.reward_notify_hints, count)
    }

    fun startNotify(callback: RewardNotifyCallback) {
        // Waits 1000 ms, fades over 500 ms, then calls onNotifyEnd with this view. Alpha is left
        // at 0, so showing the view again needs its alpha reset.
        animate().alpha(0f).setStartDelay(1000).setDuration(500).withEndAction { callback.onNotifyEnd(this) }.start()
    }
}
