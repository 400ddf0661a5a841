/*
 * Loads one server list of picture briefs once per ViewModel and exposes it as a Resource. The
 * Resource is LOADING while the request runs, then SUCCESS with an in-memory PagedList or ERROR
 * with a message. The factory below passes in the list id and the category.
 */
package com.ixvonix.lib

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagedList
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.request.RequestManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** The pictures of one of the content server's lists. */
class PaintingListViewModel(application: Application, private val listId: String, val category: String) :
    AndroidViewModel(application) {

    /**
     * Null until pagedList() first runs; that null is how pagedList() knows no request has started
     * yet.
     */
    private val tasks = MutableLiveData<Resource<PagedList<PaintingTaskBrief>>>()

    fun pagedList(): LiveData<Resource<PagedList<PaintingTaskBrief>>> {
        if (tasks.value == null) {
            // Set before enqueueing, so a second call while the request runs finds a value and
            // sends no second request.
            tasks.value = Resource(ResultStatus.LOADING, null, null)
            RequestManager.getApi().getTaskList(listId).enqueue(object : Callback<List<PaintingTaskBrief>> {
                override fun onResponse(call: Call<List<PaintingTaskBrief>>, response: Response<List<PaintingTaskBrief>>) {
                    val body = response.body()
                    // On Android, Retrofit runs these callbacks on the main thread, so value is
                    // set directly. A response without a body, such as a 404, becomes ERROR with
                    // the message HTTP 404.
                    tasks.value = if (body == null) Resource(ResultStatus.ERROR, null, "HTTP ${response.code()}")
                    else Resource(ResultStatus.SUCCESS, PagedListUtils.pagedListOf(body), null)
                }

                override fun onFailure(call: Call<List<PaintingTaskBrief>>, t: Throwable) {
                    tasks.value = Resource(ResultStatus.ERROR, null, t.message)
                }
            })
        }
        return tasks
    }

    /** Hands the loaded list to the observers again, after what they show of it changed. */
    fun refresh() {
        // Setting the same value again still dispatches it to every active observer, so they
        // redraw without a new request.
        tasks.value = tasks.value
    }
}

class PaintingListViewModelFactory(
    private val application: Application,
    private val listId: String,
    private val category: String
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        PaintingListViewModel(application, listId, category) as T
}
