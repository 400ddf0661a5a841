/*
 * Holder of a single-method callback for the free-coupon check.
 */
package com.ixvonix.lib

object CouponCallbacks {
    /** Hears whether the user has free coupons. */
    abstract class Listener {
        abstract fun onResult(freeCoupons: Boolean)
    }
}
