/*
 * Returns a new AdTicketViewModel over the stored application on each create call.
 */
package com.ixvonix.lib

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Builds the AdTicketViewModel over the application; kind 0 is the only kind the app asks for. */
class AdTicketViewModelFactory @JvmOverloads constructor(
    private val app: Application,
    val kind: Int = 0
) : ViewModelProvider.Factory {
    /**
     * Callers must ask for AdTicketViewModel, as the unchecked cast returns that type whatever
     * modelClass is.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = AdTicketViewModel(app) as T
}
