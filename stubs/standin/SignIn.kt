// Stand-in for the Google / Firebase sign-in service, which is not rebuilt here: it holds the
// signed-in account's name. Nothing signs in but a test's own call; signing out forgets it.
package standin

object SignIn {
    @JvmStatic
    var account: String? = null
        private set

    /** The account the sign-in flow would return (for tests). */
    @JvmStatic
    fun signIn(name: String) {
        account = name
    }

    @JvmStatic
    fun signOut() {
        account = null
    }
}
