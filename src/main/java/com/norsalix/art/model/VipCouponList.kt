/*
 * One shared list, replaceable as a whole, which Java sees statically.
 */
package com.norsalix.art.model

/** The VIP coupons the user holds. */
class VipCouponList(val couponList: List<String> = emptyList()) {
    companion object {
        @JvmStatic
        var vipCouponList = VipCouponList()
    }
}
