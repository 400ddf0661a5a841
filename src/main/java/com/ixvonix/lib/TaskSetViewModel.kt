/*
 * Loads a theme's task list once per view model. The first call to getTaskSet starts a fetch on
 * the IO dispatcher, marks each task's painting state and posts the list to the LiveData that
 * observers hold.
 */
package com.ixvonix.lib

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.request.RequestManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The tasks of one theme from the content server (tasks/<themeKey>.json), each marked with its
 * painting state; an empty list when the server can't give them.
 */
open class TaskSetViewModel(private val themeKey: String) : ViewModel() {
    private val taskSet = MutableLiveData<List<PaintingTaskBrief>>()

    fun getTaskSet(): LiveData<List<PaintingTaskBrief>> {
        // Once a list has been posted, even an empty one, later calls return it without fetching
        // again.
        if (taskSet.value == null) {
            viewModelScope.launch(Dispatchers.IO) {
                // A thrown exception, an error response and a null body all end as an empty list,
                // so observers always get a non-null list.
                val tasks = runCatching { RequestManager.getApi().getTaskList(themeKey).execute().body() }.getOrNull().orEmpty()
                EventRepository.markStatus(tasks)
                // postValue is used because this runs off the main thread, where setting value
                // directly throws.
                taskSet.postValue(tasks)
            }
        }
        return taskSet
    }
}

/**
 * Only themeKey reaches the view model, whatever modelClass is asked for; the application argument
 * is not passed on.
 */
class TaskSetViewModelFactory(@Suppress("UNUSED_PARAMETER") application: Application, private val themeKey: String) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = TaskSetViewModel(themeKey) as T
}
