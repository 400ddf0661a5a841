/*
 * Helpers for promotion screens: a title shadow kept equal to its title, the intent to the full
 * store, and the regular yearly price as text.
 */
package com.ixvonix.lib

import android.content.Context
import android.content.Intent
import android.widget.TextView
import com.coloring.book.coloring.game.paint.by.number.color.page.R
import com.norsalix.art.activity.HalloweenPromotionStoreActivity
import com.norsalix.art.utils.FirebaseRemoteConfigManager

/** The base of the promotion screens, which sell one plan at a time. */
open class BaseStoreActivity : BaseActivity() {

    /** Copies the title into its shadow once the title is laid out. */
    fun adjustTopTitle() {
        findViewById<TextView>(R.id.tv_top_title_shadow)?.text = findViewById<TextView>(R.id.tv_top_title).text
    }

    /**
     * 155.88 is 12 × 12.99.
     */
    companion object {
        /** The regular price of a year: twelve months of the monthly plan. */
        private const val ORIGINAL_YEARLY_PRICE = 155.88f

        /**
         * A getter, so each read asks the remote config again instead of keeping the first answer.
         */
        val eventStoreEnabled get() = FirebaseRemoteConfigManager.getInstance().isEventStoreEnabled()

        /** The store that sells everything: plans, hint packs and ad removal. */
        fun createStoreIntent(context: Context, immediateResult: Boolean): Intent =
            Intent(context, HalloweenPromotionStoreActivity::class.java).putExtra("immediate_result", immediateResult)

        /**
         * String.format uses the device locale: a "$" symbol gives "$155.88" before the yearly
         * text in English and a comma decimal in locales that use one; a null symbol leaves just
         * the number.
         */
        fun formatOriginalYearlyPrice(context: Context, currencySymbol: String?): String =
            "%s%.2f%s".format(currencySymbol ?: "", ORIGINAL_YEARLY_PRICE, context.getString(R.string.yearly))
    }
}
