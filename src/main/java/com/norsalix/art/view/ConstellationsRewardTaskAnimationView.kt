/*
 * Builds the reveal screen in code as a stack of children in one FrameLayout: the dim background,
 * a light, the card's back and front, the title and the paint button. The parts are public
 * properties, so callers can animate them. setTask loads the preview into the card front and keeps
 * the task, setConstellation sets the title, and setListener wires the button.
 */
package com.norsalix.art.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.Glide
import com.coloring.book.coloring.game.paint.by.number.color.page.R
import com.ixvonix.lib.ConstellationType
import com.norsalix.art.model.PaintingTaskBrief

/**
 * The card a redeemed constellation reveals, over a dimmed background: the card's back turns to
 * its front, the task's preview, under the constellation's name and above the paint button. A
 * tap on the background puts it away.
 */
class ConstellationsRewardTaskAnimationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    var taskBrief: PaintingTaskBrief? = null
        private set

    /**
     * Converts dp to pixels, dropping the fraction: at density 2.75, dp(8) is 22 px.
     */
    private fun dp(value: Int) = (value * resources.displayMetrics.density).toInt()

    val backgroundView = View(context).apply {
        setBackgroundResource(R.color.constellations_reward_dim)
        // Hides the whole reward view, not just the background. The light, cards and title are not
        // clickable, so a tap on them also falls through to this view and dismisses it.
        setOnClickListener { this@ConstellationsRewardTaskAnimationView.visibility = GONE }
    }
    val lightView = AppCompatImageView(context).apply { setImageResource(R.drawable.bg_constellations_light) }
    val cardBackView = AppCompatImageView(context).apply { setImageResource(R.drawable.bg_constellations_card_back) }
    val cardFrontView = AppCompatImageView(context).apply {
        scaleType = ImageView.ScaleType.CENTER_CROP
        setBackgroundResource(R.drawable.bg_constellations_card_front)
        val padding = dp(8)
        setPadding(padding, padding, padding, padding)
    }
    val titleView = AppCompatTextView(context).apply {
        setTextColor(context.getColor(R.color.constellations_reward_title))
        textSize = 22f
    }
    val actionView = AppCompatTextView(context).apply {
        text = context.getString(R.string.constellations_paint)
        setTextColor(context.resources.getColorStateList(R.color.constellations_button_text, context.theme))
        setBackgroundResource(R.drawable.bg_constellations_button)
        setPadding(dp(24), dp(10), dp(24), dp(10))
    }

    /**
     * The order of addView is the drawing order. The background is lowest, so it only receives
     * taps that no child above takes. The front card, added after the back at the same size,
     * covers the back whenever both are visible.
     */
    init {
        addView(backgroundView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(lightView, LayoutParams(dp(300), dp(300), Gravity.CENTER))
        addView(cardBackView, LayoutParams(dp(240), dp(240), Gravity.CENTER))
        addView(cardFrontView, LayoutParams(dp(240), dp(240), Gravity.CENTER))
        // With CENTER gravity a FrameLayout shifts a child by its top margin minus its bottom
        // margin. So the title's centre sits 290dp above the middle and the button's 290dp below,
        // outside the 240dp card and the 300dp light.
        addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER).apply { bottomMargin = dp(290) })
        addView(actionView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER).apply { topMargin = dp(290) })
    }

    fun setConstellation(type: ConstellationType) {
        titleView.setText(type.title)
    }

    fun setTask(task: PaintingTaskBrief) {
        taskBrief = task
        Glide.with(this).load(task.getPreview(false, false)).into(cardFrontView)
    }

    /** Heard when the revealed card's paint button is tapped. */
    fun setListener(listener: () -> Unit) {
        // Each call replaces the previous listener.
        actionView.setOnClickListener { listener() }
    }
}
