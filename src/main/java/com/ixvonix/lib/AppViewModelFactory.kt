/*
 * Makes view models by reflection; neither the application nor the type reaches what is made.
 */
package com.ixvonix.lib

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Makes the app's view models, each by its own class. The type number is the caller's (the event
 * screens pass 1; the theme screen 1 for diamonds and 2 for unlocked tasks; the developer page 3)
 * and does not change what is made.
 */
class AppViewModelFactory(private val application: Application, private val type: Int) : ViewModelProvider.Factory {

    /**
     * The class needs an accessible no-argument constructor; one that takes the Application or
     * other arguments makes this call throw.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T = modelClass.getDeclaredConstructor().newInstance()
}
