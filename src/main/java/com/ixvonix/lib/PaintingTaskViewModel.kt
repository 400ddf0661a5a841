/*
 * Checks whether a task id is among the stored Done states and reports the result as a Resource.
 * The check starts on an IO coroutine the first time taskData() is called, and the LiveData holds
 * null until the result is posted.
 */
package com.ixvonix.lib

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** One task of the user's finished works, by id: SUCCESS once it is Done, else ERROR. */
class PaintingTaskViewModel(private val id: String) : ViewModel() {
    /**
     * postValue is needed because the result is produced off the main thread; viewModelScope
     * cancels the check if the ViewModel is cleared first.
     */
    private val task by lazy {
        MutableLiveData<Resource<PaintingTask>?>().also { data ->
            viewModelScope.launch(Dispatchers.IO) {
                data.postValue(
                    if (ExecuteStateRepository.getByStatus(ExecuteStatus.Done).any { it.id == id }) Resource(ResultStatus.SUCCESS, PaintingTask(id), null)
                    else Resource(ResultStatus.ERROR, null, "task $id is not finished")
                )
            }
        }
    }

    fun taskData(): LiveData<Resource<PaintingTask>?> = task
}

class PaintingTaskViewModelFactory(@Suppress("UNUSED_PARAMETER") application: Application, private val id: String) : ViewModelProvider.Factory {
    /**
     * Made by reflection, so modelClass must have a public constructor taking one String, as
     * PaintingTaskViewModel does.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T = modelClass.getConstructor(String::class.java).newInstance(id)
}
