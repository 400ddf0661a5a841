/*
 * Java-callable wrappers for making a Job and launching a coroutine.
 */
package com.ixvonix.lib

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * launch ignores defaults and always uses the default start mode.
 */
object CoroutineLauncher {
    /**
     * A new Job with no parent.
     */
    @JvmStatic
    fun newJob(): Job = Job()

    /** Starts the block in the scope on the context; defaults marks the parameters left at their defaults (here the start mode). */
    @JvmStatic
    fun launch(scope: CoroutineScope, context: CoroutineContext, block: suspend CoroutineScope.() -> Unit, defaults: Int): Job =
        scope.launch(context, block = block)
}
