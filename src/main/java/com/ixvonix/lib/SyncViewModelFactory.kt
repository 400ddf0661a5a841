/*
 * Returns a new SyncViewModel for any requested class, so because of the unchecked cast this
 * factory may only serve requests for SyncViewModel.
 */
package com.ixvonix.lib

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Makes the SyncViewModel. */
class SyncViewModelFactory(private val application: Application, private val type: Int) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = SyncViewModel() as T
}
