// Stand-in for the cloud the works sync with, which can't be had here: it keeps, for each account,
// the device that syncs it and the ids of the finished works last uploaded, in memory.
package standin

object CloudSync {
    private val devices = HashMap<String, String>()
    private val works = HashMap<String, List<String>>()

    @JvmStatic
    fun deviceOf(account: String): String? = synchronized(this) { devices[account] }

    /** Keeps the device's finished works as the account's; answers when, in ms. */
    @JvmStatic
    fun upload(account: String, device: String, doneIds: List<String>): Long = synchronized(this) {
        devices[account] = device
        works[account] = doneIds
        System.currentTimeMillis()
    }

    @JvmStatic
    fun reset() = synchronized(this) {
        devices.clear()
        works.clear()
    }
}
