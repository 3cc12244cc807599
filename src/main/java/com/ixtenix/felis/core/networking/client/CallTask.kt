/*
 * Wraps a Retrofit call as a Task that runs it synchronously. Thrown errors and non-2xx responses
 * become TaskException. Otherwise it returns the body text with a cache lifetime in milliseconds,
 * read from the Cache-Control max-age directive.
 */
package com.ixtenix.felis.core.networking.client

import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import java.util.concurrent.TimeUnit
import okhttp3.ResponseBody
import retrofit2.Call

internal class CallTask(private var call: Call<ResponseBody>) : Task {
    companion object {
        private val maxAgePattern = Regex("max-age=([0-9]+)")
    }

    override suspend fun execute(): TaskResult {
        val response = try {
            // A Retrofit call can execute only once, so a repeated execute works on a clone.
            if (call.isExecuted) {
                call = call.clone()
            }
            call.execute()
        } catch (e: Throwable) {
            throw Task.TaskException(e)
        }

        if (!response.isSuccessful) {
            throw Task.TaskException(
                response.code(),
                response.errorBody()?.string().toString(),
            )
        }

        val cacheControlHeader = response.headers()["Cache-Control"]
        val data = response.body()?.string()
        // For example, "public, max-age=120" yields 120, so maxCacheTime is 120000 ms; a missing
        // header or directive yields 0.
        val maxAge = cacheControlHeader?.let {
            maxAgePattern.find(it)?.groups?.get(1)?.value?.toLongOrNull()
        } ?: 0L

        return TaskResult(data, TimeUnit.SECONDS.toMillis(maxAge))
    }

    override fun buildUrl(commonQueryParamsProvider: CommonQueryParamsProvider): String {
        var url = call.request().url
        // Only localhost URLs get the common params appended. Every s and t parameter, including
        // any just added, is then removed.
        if (url.host == "localhost") {
            url = url.newBuilder().apply {
                commonQueryParamsProvider.generateParams(null, "").forEach {
                    addQueryParameter(it.key, it.value.toString())
                }
            }.removeAllQueryParameters("s").removeAllQueryParameters("t").build()
        }
        return url.toString()
    }
}
