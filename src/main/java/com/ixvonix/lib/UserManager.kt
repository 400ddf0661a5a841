package com.ixvonix.lib

import android.content.Context
import com.norsalix.art.activity.ChristmasPromotionActivity

/** The user's account features. */
object UserManager {
    /** Whether accounts (sign-in, sync, log out) are offered. */
    @JvmStatic
    fun isAccountEnabled() = RemoteFlags.enableAccount

    /** Opens the store, telling it where the user came from. */
    @JvmStatic
    fun open(context: Context, from: String) =
        context.startActivity(ChristmasPromotionActivity.createIntent(context, false, from = from))
}
