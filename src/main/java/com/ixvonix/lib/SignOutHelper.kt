/*
 * Only scopes the sign-out listener interface; the object holds no state.
 */
package com.ixvonix.lib

object SignOutHelper {
    /** Hears that the account has been signed out. */
    interface OnSignedOutListener {
        fun onSignedOut()
    }
}
