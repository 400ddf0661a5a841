package com.ixvonix.lib

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.request.RequestManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** The library's pictures from the content server, for the store's banner. */
class LibraryTaskListViewModel : ViewModel() {
    private val tasks = MutableLiveData<List<PaintingTaskBrief>>()

    fun getTaskList(): LiveData<List<PaintingTaskBrief>> {
        if (tasks.value == null) {
            RequestManager.getApi().getTaskList("library").enqueue(object : Callback<List<PaintingTaskBrief>> {
                override fun onResponse(call: Call<List<PaintingTaskBrief>>, response: Response<List<PaintingTaskBrief>>) {
                    response.body()?.let { tasks.value = it }
                }

                override fun onFailure(call: Call<List<PaintingTaskBrief>>, t: Throwable) {}
            })
        }
        return tasks
    }
}

class LibraryTaskListViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = LibraryTaskListViewModel() as T
}
