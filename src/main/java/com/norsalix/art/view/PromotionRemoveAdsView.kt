/*
 * Inflates a price text and an original-price text into itself, striking the original through. It
 * offers an Observer that fills both texts from a ProductPrice.
 */
package com.norsalix.art.view

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.coloring.book.coloring.game.paint.by.number.color.page.R
import com.ixvonix.lib.CouponViewModel
import com.ixvonix.lib.ProductPrice
import com.ixvonix.lib.SubscriptionPlan

/** The remove-ads offer: its price and, while on sale, the regular price struck through. */
class PromotionRemoveAdsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val price: TextView
    private val originalPrice: TextView

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.view_promotion_remove_ads, this, true)
        price = findViewById(R.id.tv_remove_ads_price)
        originalPrice = findViewById(R.id.tv_remove_ads_original_price)
        originalPrice.paintFlags = originalPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }

    fun setPrice(text: String) {
        price.text = text
    }

    fun setOriginalPrice(text: String) {
        originalPrice.text = text
    }

    fun createCouponObserver(viewModel: CouponViewModel) = Observer<ProductPrice?> { offer ->
        offer ?: return@Observer
        setPrice(offer.formattedPrice())
        // The regular price shows as the original only when the offered sku differs from
        // REMOVE_AD_BUTTON's; it is read from the view model's productDetailMap. When the skus
        // match, or the map has no entry, the original text is left as it was. A null offer
        // changes nothing.
        if (offer.sku != SubscriptionPlan.REMOVE_AD_BUTTON.sku) {
            viewModel.productDetailMap.value?.get(SubscriptionPlan.REMOVE_AD_BUTTON.sku)?.let { setOriginalPrice(it.formattedPrice()) }
        }
    }
}
