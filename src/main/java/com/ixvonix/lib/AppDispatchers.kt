/*
 * Gives Java and Kotlin callers one shared dispatcher for background work as a plain static field.
 */
package com.ixvonix.lib

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object AppDispatchers {
    /** For disk and network work off the main thread. */
    @JvmField
    val background: CoroutineDispatcher = Dispatchers.IO
}
