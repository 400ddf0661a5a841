/*
 * Acts as a suspending function of a CoroutineScope that returns as soon as it is called, without
 * suspending or starting any work in the scope.
 */
package com.ixvonix.lib

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The developer page's background start-up work, launched once per opening of the page. No job
 * of the page waits on it or reads what it would produce, so it has nothing to do.
 */
class DeveloperStartupTask(continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {}
}
