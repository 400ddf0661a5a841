// Stand-in for the ad network SDK, which is not rebuilt here: an ad of any placement loads at
// once, and showing it reports shown, rewarded and closed on the main thread.
package standin

import android.app.Activity
import android.os.Handler
import android.os.Looper

object AdNetwork {
    interface Listener {
        fun onShown()
        fun onRewarded(amount: Int)
        fun onClosed()
    }

    private val loaded = mutableSetOf<String>()
    private val main = Handler(Looper.getMainLooper())

    @JvmStatic
    fun load(placement: String, onLoaded: (() -> Unit)?) {
        loaded += placement
        onLoaded?.let { main.post(it) }
    }

    @JvmStatic
    fun isLoaded(placement: String) = placement in loaded

    @JvmStatic
    fun discard(placement: String) {
        loaded -= placement
    }

    /** Shows a loaded ad; false when none is loaded for the placement. */
    @JvmStatic
    fun show(activity: Activity?, placement: String, listener: Listener): Boolean {
        if (!loaded.remove(placement)) return false
        main.post {
            listener.onShown()
            listener.onRewarded(1)
            listener.onClosed()
        }
        return true
    }
}
