/*
 * Makes a new AdManager for the "reward" placement on every call.
 */
package com.ixvonix.lib

object AdManagerFactory {
    @JvmStatic
    fun create(): AdManager = AdManager("reward")
}
