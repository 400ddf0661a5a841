/*
 * A vertical card that appends the hints plan layout after the children it was inflated with.
 */
package com.norsalix.art.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.coloring.book.coloring.game.paint.by.number.color.page.R

/** A hint pack card of the store: the pack's own label (from the layout) above its price button. */
class HalloweenPromotionStoreHintsPlanView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
    }

    /**
     * onFinishInflate runs only when the view is inflated from XML, after the XML children are
     * added, so the plan layout lands below them. A view built in code never gets it.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        LayoutInflater.from(context).inflate(R.layout.view_hints_plan, this, true)
    }

    fun setBackground(resId: Int) = setBackgroundResource(resId)
}
