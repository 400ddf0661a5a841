/*
 * load sends one new request on each call through the shared API. Its callback writes the body
 * into the private MutableLiveData, which hotWordsLiveData exposes read-only. defaultHotWords is
 * always empty.
 */
package com.ixvonix.lib

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.norsalix.art.model.HotWord
import com.norsalix.art.request.RequestManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** The search page's hot words, as the content server last gave them (none before that). */
object HotWordStore {
    private val words = MutableLiveData<List<HotWord>>()
    val hotWordsLiveData: LiveData<List<HotWord>> get() = words
    val defaultHotWords: Collection<HotWord> = emptyList()

    /** Asks the content server for the hot words; they arrive in hotWordsLiveData. */
    fun load() {
        RequestManager.getApi().getHotWords().enqueue(object : Callback<List<HotWord>> {
            override fun onResponse(call: Call<List<HotWord>>, response: Response<List<HotWord>>) {
                // Retrofit delivers this callback on Android's main thread, so value can be set
                // directly. A response without a body, such as an error status, keeps the last
                // list.
                response.body()?.let { words.value = it }
            }

            // Failures are ignored, and observers keep the previous list.
            override fun onFailure(call: Call<List<HotWord>>, t: Throwable) {}
        })
    }
}
