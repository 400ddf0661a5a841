/*
 * Declares the content server's endpoints for Retrofit, which builds the implementation in
 * RequestManager.getApi. Each method returns a Call that does nothing until the caller runs it
 * with execute or enqueue. Paths are relative to the server's base address, and Gson turns each
 * JSON reply into the declared type.
 */
package com.norsalix.art.request

import com.norsalix.art.model.HotWord
import com.google.gson.JsonObject
import com.norsalix.art.model.BadgeList
import com.norsalix.art.model.EventItem
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.model.Theme
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** The content server's documents. */
interface ContentApi {
    /**
     * listId fills the {list} segment, so "daily" asks for tasks/daily.json.
     */
    @GET("tasks/{list}.json")
    fun getTaskList(@Path("list") listId: String): Call<List<PaintingTaskBrief>>

    /** The words the search page offers. */
    @GET("hot_words.json")
    fun getHotWords(): Call<List<HotWord>>

    /** The tasks with a tag that starts with the word. */
    @GET("search")
    fun search(@Query("q") word: String): Call<List<PaintingTaskBrief>>
    @GET("badges.json")
    fun getBadgeData(): Call<BadgeList>

    @GET("events.json")
    fun getEventList(): Call<List<EventItem>>

    /** An event's own document; its type (in the event list) says how it reads. */
    @GET("events/{id}.json")
    fun getEvent(@Path("id") id: String): Call<JsonObject>

    @GET("themes/{id}.json")
    fun getTheme(@Path("id") themeId: String): Call<Theme>
}
