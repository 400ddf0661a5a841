/*
 * Starts the same kind of event load lazily by key. Its factory builds the requested class through
 * that class's one-String constructor.
 */
package com.ixvonix.lib

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.norsalix.art.model.EventItem

/** An event's load by key: LOADING, then SUCCESS with its item or ERROR (EventRepository.loadEvent). */
class SimpleViewModel(key: String) : ViewModel() {
    /**
     * Nothing loads until value is first read, and then only once per view model. The cast throws
     * if loadEvent returns any other LiveData.
     */
    @JvmField
    val liveData: Lazy<MutableLiveData<Resource<EventItem>>> = lazy { EventRepository.loadEvent(key) as MutableLiveData }
}

class SimpleViewModelFactory(@Suppress("UNUSED_PARAMETER") application: Application, private val key: String) : ViewModelProvider.Factory {
    /**
     * The requested class needs a public one-String constructor, or reflection throws.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T = modelClass.getConstructor(String::class.java).newInstance(key)
}
