/*
 * Lays out the star count, which takes the spare width, beside the redeem button. A tap on the
 * button checks the saved star count in ConstellationInfo and reports either a redeem or a request
 * for more stars to the one Listener. refresh re-reads the count, so call it after the stars
 * change.
 */
package com.norsalix.art.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.coloring.book.coloring.game.paint.by.number.color.page.R
import com.norsalix.art.model.ConstellationInfo

/**
 * The user's stars and the redeem button: with enough stars a tap redeems a constellation,
 * otherwise it asks for more stars.
 */
class ConstellationsStarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    interface Listener {
        fun onRedeemClick()
        fun onMoreStarsClick()
    }

    private var listener: Listener? = null

    val starCountView = AppCompatTextView(context).apply { setTextColor(context.getColor(R.color.constellations_star_text)) }
    val redeemView = AppCompatTextView(context).apply {
        // The button's label includes REDEEM_COST, the same amount the tap checks.
        text = context.getString(R.string.constellations_redeem, ConstellationInfo.REDEEM_COST)
        setTextColor(context.resources.getColorStateList(R.color.constellations_button_text, context.theme))
        setBackgroundResource(R.drawable.bg_constellations_button)
        val padding = (8 * resources.displayMetrics.density).toInt()
        setPadding(padding * 2, padding, padding * 2, padding)
        setOnClickListener {
            // The check reads the saved stars at tap time, so the decision holds even if the shown
            // count is stale.
            if (ConstellationInfo.getConstellationInfo().hasEnoughStar(ConstellationInfo.REDEEM_COST)) {
                listener?.onRedeemClick()
            } else {
                requestMoreStars()
            }
        }
    }

    init {
        gravity = Gravity.CENTER_VERTICAL
        setBackgroundResource(R.drawable.bg_constellations_star)
        addView(starCountView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(redeemView)
        refresh()
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun requestMoreStars() {
        listener?.onMoreStarsClick()
    }

    /** Shows the stars saved now. */
    fun refresh() {
        starCountView.text = context.getString(R.string.constellations_stars, ConstellationInfo.getConstellationInfo().stars)
    }

    /**
     * Disabling a ViewGroup does not disable its children, so the button is disabled explicitly;
     * the count is refreshed too.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        redeemView.isEnabled = enabled
        refresh()
    }
}
