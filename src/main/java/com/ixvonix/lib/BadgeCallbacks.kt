/*
 * Turns a Retrofit badge call into a Resource and sets it on BadgeViewModel's badgeData:
 * BadgeRequestCallback builds the Resource, and BadgeCallback, a plain function, publishes it.
 */
package com.ixvonix.lib

import com.norsalix.art.model.BadgeList
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Publishes a result of the badge request on the view model's badgeData. */
class BadgeCallback(private val viewModel: BadgeViewModel) : (Resource<BadgeList>) -> Unit {
    override fun invoke(result: Resource<BadgeList>) {
        // Setting value needs the main thread; on Android, Retrofit's enqueue delivers callbacks
        // there by default.
        viewModel.badgeData.value = result
    }
}

/** The badge request's outcome for the view model: SUCCESS with the list, or ERROR with the reason. */
class BadgeRequestCallback(@Suppress("UNUSED_PARAMETER") viewModel: BadgeViewModel, private val onResult: BadgeCallback) : Callback<BadgeList> {
    override fun onResponse(call: Call<BadgeList>, response: Response<BadgeList>) {
        val list = response.body()
        // A response with no body, such as a 404, becomes ERROR with the message "HTTP 404".
        onResult(if (list != null) Resource(ResultStatus.SUCCESS, list, null) else Resource(ResultStatus.ERROR, null, "HTTP ${response.code()}"))
    }

    override fun onFailure(call: Call<BadgeList>, t: Throwable) = onResult(Resource(ResultStatus.ERROR, null, t.message))
}
