package com.norsalix.art.request

import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.model.Theme
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

/** The content server's documents. */
interface ContentApi {
    @GET("tasks/{list}.json")
    fun getTaskList(@Path("list") listId: String): Call<List<PaintingTaskBrief>>

    @GET("themes/{id}.json")
    fun getTheme(@Path("id") themeId: String): Call<Theme>
}
