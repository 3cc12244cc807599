/*
 * Sets the Content-Type and User-Agent headers on each request before passing it on down the
 * chain, keeping values the request already has.
 */
package com.ixtenix.felis.core.networking.interceptor

import com.ixtenix.felis.core.info.AppInfo
import okhttp3.Interceptor
import okhttp3.Response

class EnvironmentHeaderInterceptor(
    private val environmentInfo: AppInfo
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val newRequestBuilder = request.newBuilder()

        // The body's media type comes first, then an existing header; a request with neither, such
        // as a bodyless GET, gets application/json.
        val contentType = request.body?.contentType()
            ?: request.headers["Content-Type"]
            ?: "application/json"
        newRequestBuilder.header("Content-Type", contentType.toString())

        // An existing User-Agent is kept; only a missing one falls back to the app's name.
        newRequestBuilder.header(
            "User-Agent",
            request.headers["User-Agent"] ?: environmentInfo.userAgentName
        )

        return chain.proceed(newRequestBuilder.build())
    }
}
