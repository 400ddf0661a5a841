// Stand-in for the Google / Firebase sign-in service, which is not rebuilt here: it holds the
// signed-in account's name. The sign-in screen's answer (SignInActivity) or a test signs in;
// signing out forgets it.
package standin

object SignIn {
    @JvmStatic
    var account: String? = null
        private set

    /** Signs in the account the sign-in flow returned. */
    @JvmStatic
    fun signIn(name: String) {
        account = name
    }

    @JvmStatic
    fun signOut() {
        account = null
    }
}
