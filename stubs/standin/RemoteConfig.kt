// Stand-in for the remote config service, which can't be had here: it holds the defaults the app
// sets and the values a fetch would bring (set by a test's own call; nothing is fetched).
package standin

object RemoteConfig {
    private val defaults = mutableMapOf<String, String>()
    private val fetched = mutableMapOf<String, String>()

    /** When the fetched values were last received; 0 before any. */
    @JvmStatic
    var receivedTime = 0L
        private set

    @JvmStatic
    fun setDefaults(values: Map<String, String>) {
        defaults.putAll(values)
    }

    @JvmStatic
    fun getString(key: String): String? = fetched[key] ?: defaults[key]

    @JvmStatic
    fun all(): Map<String, String> = defaults + fetched

    /** Values as a fetch would deliver them. */
    @JvmStatic
    fun receive(values: Map<String, String>) {
        fetched.putAll(values)
        receivedTime = System.currentTimeMillis()
    }

    @JvmStatic
    fun reset() {
        fetched.clear()
        receivedTime = 0L
    }
}
