/*
 * Launches the sign-in screen and handles its answer: signInIntent builds the intent the caller
 * starts, handleSignInResult signs in the returned account and reports to the callback, and
 * getAccountName reads the account back from SignIn.
 */
package com.ixvonix.lib

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import standin.SignIn
import standin.SignInActivity

/** The sign-in of the account the works sync with. */
object AccountHelper {
    interface SignInCallback {
        fun onSuccess()
        fun onFailure()
    }

    @JvmStatic
    fun signInIntent(context: Context) = Intent(context, SignInActivity::class.java)

    /** Signs in the account the sign-in screen answered with; an answer without one is a failure. */
    @JvmStatic
    fun handleSignInResult(activity: FragmentActivity, data: Intent?, callback: SignInCallback) {
        // A null intent or a missing extra ends in onFailure, with nothing signed in.
        val account = data?.getStringExtra(SignInActivity.EXTRA_ACCOUNT) ?: return callback.onFailure()
        SignIn.signIn(account)
        callback.onSuccess()
    }

    @JvmStatic
    fun getAccountName(activity: FragmentActivity): String? = SignIn.account
}
