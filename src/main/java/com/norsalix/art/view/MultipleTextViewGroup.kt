/*
 * Holds the word list, turns it into text chips with refresh, and places them with its own measure
 * and layout passes. Both passes walk the chips the same way: left to right, starting a new line
 * when the next chip would cross the right padding. Each chip's click listener reports its index
 * in words to the one registered listener.
 */
package com.norsalix.art.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.coloring.book.coloring.game.paint.by.number.color.page.R
import com.ixvonix.lib.DimenUtils
import com.norsalix.art.model.HotWord

/** A cloud of word chips that wraps onto new lines; a tap on a chip reports the word's index. */
class MultipleTextViewGroup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {

    fun interface OnMultipleTVItemClickListener {
        fun onMultipleTVItemClick(position: Int)
    }

    /**
     * Setting words alone changes nothing on screen; refresh rebuilds the chips from it.
     */
    var words: List<HotWord> = emptyList()
    private var itemClickListener: OnMultipleTVItemClickListener? = null
    private val gap = DimenUtils.dpToPx(8f).toInt()

    fun setOnMultipleTVItemClickListener(listener: OnMultipleTVItemClickListener?) {
        itemClickListener = listener
    }

    /** Makes one chip for each of the words. */
    fun refresh() {
        removeAllViews()
        words.forEachIndexed { index, word ->
            addView(AppCompatTextView(context).apply {
                text = word.text
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                setTextColor(0xFF333333.toInt())
                setBackgroundResource(R.drawable.bg_search_word)
                setPadding(gap + gap / 2, gap / 2, gap + gap / 2, gap / 2)
                setOnClickListener { itemClickListener?.onMultipleTVItemClick(index) }
            })
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        var x = paddingLeft
        var y = paddingTop
        var lineHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.UNSPECIFIED)
            // x > paddingLeft keeps the first chip of a line on that line even when it is wider
            // than the space. With width 300, no padding, gap 8 and chips 120 wide: the first ends
            // at x 128, the second fits (128+120 ≤ 300) and ends at 256, and the third (256+120 >
            // 300) wraps to a new line.
            if (x > paddingLeft && x + child.measuredWidth > width - paddingRight) {
                x = paddingLeft
                y += lineHeight + gap
                lineHeight = 0
            }
            x += child.measuredWidth + gap
            lineHeight = maxOf(lineHeight, child.measuredHeight)
        }
        // The width is always the spec's size, even for wrap_content; the height covers every line
        // plus the padding.
        setMeasuredDimension(width, y + lineHeight + paddingBottom)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var x = paddingLeft
        var y = paddingTop
        var lineHeight = 0
        for (i in 0 until childCount) {
            val child: View = getChildAt(i)
            // Uses the same rule as onMeasure, with the view's laid-out width, so the chips land
            // on the lines the measured height allowed for.
            if (x > paddingLeft && x + child.measuredWidth > width - paddingRight) {
                x = paddingLeft
                y += lineHeight + gap
                lineHeight = 0
            }
            child.layout(x, y, x + child.measuredWidth, y + child.measuredHeight)
            x += child.measuredWidth + gap
            lineHeight = maxOf(lineHeight, child.measuredHeight)
        }
    }
}
