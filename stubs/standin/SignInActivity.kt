// Stand-in for the Google sign-in screen, which is not rebuilt here: it answers at once with the
// one local account that the setting "signin.account" (a system property, e.g.
// -Dsignin.account=me@example.com) names, and with no account, a failed sign-in, when none is set.
package standin

import android.app.Activity
import android.content.Intent
import android.os.Bundle

class SignInActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(RESULT_OK, Intent().putExtra(EXTRA_ACCOUNT, System.getProperty("signin.account")))
        finish()
    }

    companion object {
        const val EXTRA_ACCOUNT = "account"
    }
}
