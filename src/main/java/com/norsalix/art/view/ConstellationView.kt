/*
 * Maps a constellation's state number onto the text view's selected and activated flags.
 */
package com.norsalix.art.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** One constellation of the constellations event: dim (0), lit while drawn (1), redeemed (2). */
class ConstellationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    /**
     * Any value other than 1 or 2 clears both flags, the same as 0.
     */
    fun setState(state: Int) {
        isSelected = state == 1
        isActivated = state == 2
    }
}
