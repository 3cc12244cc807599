/*
 * Runs a Retrofit call synchronously and turns a successful response into a TaskResult. The result
 * holds the body text and a cache lifetime in milliseconds, read from the Cache-Control max-age.
 * Execution errors and unsuccessful HTTP codes are rethrown as Task.TaskException. getQueryString
 * renders the request URL, adding common parameters only when the host is localhost.
 */
package com.ixtenix.felis.core.networking.client

import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import okhttp3.ResponseBody
import retrofit2.Call
import java.util.concurrent.TimeUnit

class CacheAwareTask(private var call: Call<ResponseBody>) : Task {

    override suspend fun run(): TaskResult {
        return call.runCatching {
            // An executed call cannot be run again, so replace it with a fresh clone
            if (isExecuted) {
                call = clone()
            }
            call.execute()
        }.onFailure {
            // Exceptions thrown while executing are wrapped here, so getOrThrow is never reached
            // on that path.
            throw Task.TaskException(it)
        }.getOrThrow().let {
            if (it.isSuccessful) {
                it
            } else {
                // A missing error body becomes the text "null" through toString.
                throw Task.TaskException(it.code(), it.errorBody()?.string().toString())
            }
        }.let { response ->
            val maxTimeUnitSeconds = response.headers()["Cache-Control"]
                ?.let { maxAgePattern.find(it) }
                ?.groups
                ?.get(1)
                ?.value
                ?.toLongOrNull() ?: 0

            // For example, "public, max-age=300" gives 300 s and is stored as 300000 ms. No
            // header, no match or an unparsable number yields 0.
            TaskResult(response.body()?.string(), TimeUnit.SECONDS.toMillis(maxTimeUnitSeconds))
        }
    }

    override fun getQueryString(commonQueryParamsProvider: CommonQueryParamsProvider): String {
        return call.request().url.let { url ->
            if (url.host == "localhost") {
                // Common parameters are appended first, so any s or t among them is also stripped.
                url.newBuilder().apply {
                    for ((name, value) in commonQueryParamsProvider.buildParams(null, "")) {
                        addQueryParameter(name, value.toString())
                    }
                }
                    .removeAllQueryParameters("s")
                    .removeAllQueryParameters("t")
                    .build()
            } else {
                url
            }
        }.toString()
    }

    companion object {
        private val maxAgePattern = "max-age=([0-9]+)".toRegex()
    }
}
