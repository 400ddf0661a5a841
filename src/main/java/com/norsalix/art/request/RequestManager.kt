/*
 * Builds the ContentApi once and hands out that same instance until the configured server address
 * changes; urlOf resolves the server's relative file paths against the same address.
 */
package com.norsalix.art.request

import android.os.Handler
import android.os.Looper
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The client of the content server. Its address is a setting: the system property
 * "content.server.url", else http://localhost:8765/ (see the README).
 */
class RequestManager {
    companion object {
        const val DEFAULT_URL = "http://localhost:8765/"

        private var api: ContentApi? = null
        private var apiUrl: String? = null

        @JvmStatic
        fun serverUrl(): String = System.getProperty("content.server.url", DEFAULT_URL)!!

        /** The address of a file the content server names by its path. */
        @JvmStatic
        fun urlOf(path: String?): String? = path?.let { if (it.contains("://")) it else serverUrl() + it }

        @JvmStatic
        fun getApi(): ContentApi {
            val url = serverUrl()
            // Rebuilds when the property now names a different server, so a changed setting takes
            // effect on the next call.
            if (api == null || url != apiUrl) {
                // Callbacks of enqueued calls are posted to the main looper, so they may touch
                // views directly.
                api = Retrofit.Builder().baseUrl(url).addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
                    .build().create(ContentApi::class.java)
                apiUrl = url
            }
            return api!!
        }
    }
}
