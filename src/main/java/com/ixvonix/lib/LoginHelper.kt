/*
 * Checks and ends sign-in through SignIn; being logged in means SignIn holds an account.
 */
package com.ixvonix.lib

import android.content.Context
import standin.SignIn

/** The user's account on the sign-in service. */
object LoginHelper {
    @JvmStatic
    fun isLoggedIn(context: Context) = SignIn.account != null

    @JvmStatic
    fun logOut(context: Context) = SignIn.signOut()
}
