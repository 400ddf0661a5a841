/*
 * loadInitial fetches the whole list once, blocking on the paging thread, marks each task with its
 * stored state and caches the list. loadRange later only slices that cache. liveState is set with
 * postValue because these calls run off the main thread.
 */
package com.ixvonix.lib

import androidx.lifecycle.MutableLiveData
import androidx.paging.PositionalDataSource
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.request.RequestManager

/**
 * A task list of the content server, read on the paging thread, each task with the painting
 * state kept in the app's database. liveState tells how the last load went.
 */
class TaskDataSource(private val listId: String) : PositionalDataSource<PaintingTaskBrief>() {
    val liveState = MutableLiveData<ResultStatus>()
    private var tasks: List<PaintingTaskBrief> = emptyList()

    override fun loadInitial(params: LoadInitialParams, callback: LoadInitialCallback<PaintingTaskBrief>) {
        liveState.postValue(ResultStatus.LOADING)
        val loaded = try {
            RequestManager.getApi().getTaskList(listId).execute().body()
        } catch (e: Exception) {
            FragmentUtils.logWarning("TaskDataSource", "$listId: $e")
            null
        }
        // A failed or bodiless request leaves an empty list, so onResult gets a total of 0 and the
        // list shows nothing.
        tasks = loaded?.also(EventRepository::markStatus).orEmpty()
        liveState.postValue(if (loaded == null) ResultStatus.ERROR else ResultStatus.SUCCESS)
        // With 50 tasks and a request for 20 from position 0, position is 0, the first 20 tasks go
        // out, and the total is 50.
        val position = computeInitialLoadPosition(params, tasks.size)
        callback.onResult(tasks.subList(position, position + computeInitialLoadSize(params, position, tasks.size)), position, tasks.size)
    }

    override fun loadRange(params: LoadRangeParams, callback: LoadRangeCallback<PaintingTaskBrief>) =
        callback.onResult(tasks.subList(params.startPosition, minOf(tasks.size, params.startPosition + params.loadSize)))
}
