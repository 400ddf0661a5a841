/*
 * Keeps task briefs by id in arrival order; Source reads them and TaskListLoader writes them, and
 * both lock on the map. TaskListLoader enqueues a list call and publishes LOADING with the earlier
 * data. It then merges a returned list into the map and publishes SUCCESS, or publishes ERROR with
 * the earlier data.
 */
package com.ixvonix.lib

import androidx.lifecycle.MutableLiveData
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.request.RequestManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException

/** The task briefs read from the content server so far, by id; TaskListLoader fills it. */
object TaskCache {
    /**
     * A repeated id replaces the brief but keeps its first place in iteration order, as
     * LinkedHashMap does.
     */
    @JvmField
    val entries = LinkedHashMap<String, PaintingTaskBrief>()

    @JvmField
    val source = Source()

    class Source {
        fun findBrief(id: String): PaintingTaskBrief? = synchronized(entries) { entries[id] }

        /** The request for every task; TaskListLoader sends it. */
        fun loadAll(): Call<List<PaintingTaskBrief>> = RequestManager.getApi().getTaskList("all")
    }
}

/** Sends a task list request and publishes it: LOADING, then SUCCESS with the tasks (kept in TaskCache) or ERROR. */
object TaskListLoader {
    @JvmField
    val tasks = MutableLiveData<Resource<List<PaintingTaskBrief>>>()

    @JvmStatic
    fun load(call: Call<List<PaintingTaskBrief>>) {
        tasks.value = Resource(ResultStatus.LOADING, tasks.value?.data, null)
        call.enqueue(object : Callback<List<PaintingTaskBrief>> {
            override fun onResponse(call: Call<List<PaintingTaskBrief>>, response: Response<List<PaintingTaskBrief>>) {
                // A response without a body, as Retrofit gives for a non-success status, is
                // handled as a failure whose message carries the HTTP code.
                val list = response.body() ?: return onFailure(call, IOException("HTTP ${response.code()}"))
                synchronized(TaskCache.entries) { list.forEach { TaskCache.entries[it.id] = it } }
                tasks.value = Resource(ResultStatus.SUCCESS, list, null)
            }

            override fun onFailure(call: Call<List<PaintingTaskBrief>>, t: Throwable) {
                // The earlier data stays, so a failed refresh does not blank a list that had
                // loaded before.
                tasks.value = Resource(ResultStatus.ERROR, tasks.value?.data, t.message)
            }
        })
    }
}
