package com.ixvonix.lib

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Makes the app's view models; the type number says which one (1 diamonds, 2 unlocked tasks, 3 the developer page's). */
class AppViewModelFactory(private val application: Application, private val type: Int) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = when (type) {
        1 -> DiamondViewModel()
        2 -> UnlockTaskViewModel()
        3 -> DeveloperViewModel()
        else -> throw IllegalArgumentException("no view model of type $type")
    } as T
}
