/*
 * Wraps a plain function as a LiveData Observer; UnlockObserverAdapter is the same class under a
 * second name.
 */
package com.ixvonix.lib

import androidx.lifecycle.Observer

/** Hands each value to the function. */
class ProcessingObserverAdapter<T>(@Suppress("UNUSED_PARAMETER") kind: Int, private val function: (T) -> Unit) : Observer<T> {
    override fun onChanged(value: T) = function(value)
}

typealias UnlockObserverAdapter<T> = ProcessingObserverAdapter<T>
