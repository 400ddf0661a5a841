/*
 * Java-callable factory; CoroutineScope adds a Job when the context has none, so the scope can be
 * cancelled.
 */
package com.ixvonix.lib

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.CoroutineContext

object CoroutineScopes {
    @JvmStatic
    fun create(context: CoroutineContext): CoroutineScope = CoroutineScope(context)
}
