/*
 * Fetches one theme once, as soon as the view model is created, and shows it through a read-only
 * LiveData.
 */
package com.ixvonix.lib

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.norsalix.art.model.Theme
import com.norsalix.art.request.RequestManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** A theme's header and rewards, from the content server. */
class ThemeViewModel(themeId: String) : ViewModel() {
    private val data = MutableLiveData<Theme>()

    /**
     * Returns the mutable LiveData typed as LiveData, so observers cannot set it.
     */
    val theme: LiveData<Theme> get() = data

    init {
        RequestManager.getApi().getTheme(themeId).enqueue(object : Callback<Theme> {
            override fun onResponse(call: Call<Theme>, response: Response<Theme>) {
                // Retrofit calls back on the main thread on Android, so value is set directly; a
                // null body leaves the LiveData with no value.
                response.body()?.let { data.value = it }
            }

            // A failed request is dropped, so observers see no value and get no error.
            override fun onFailure(call: Call<Theme>, t: Throwable) {}
        })
    }
}

/**
 * Only themeId reaches the view model; application and kind are not passed on.
 */
class ThemeViewModelFactory(application: Application, private val themeId: String, val kind: Int) :
    ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = ThemeViewModel(themeId) as T
}
