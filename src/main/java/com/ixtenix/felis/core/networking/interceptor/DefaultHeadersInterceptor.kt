/*
 * Sets Content-Type and User-Agent on every request before it goes on down the chain; header
 * replaces any existing value, so each is written once.
 */
package com.ixtenix.felis.core.networking.interceptor

import com.ixtenix.felis.core.info.EnvironmentInfo
import okhttp3.Interceptor
import okhttp3.Response

class DefaultHeadersInterceptor(
        private val environmentInfo: EnvironmentInfo
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Content-Type comes from the body's media type, then an existing header, then
        // application/json. User-Agent keeps a caller's value, otherwise the environment's name.
        val newRequest = request.newBuilder()
                .header(
                        "Content-Type",
                        (request.body?.contentType() ?: request.headers["Content-Type"] ?: "application/json").toString()
                )
                .header(
                        "User-Agent",
                        request.headers["User-Agent"] ?: environmentInfo.userAgentName
                )
                .build()

        return chain.proceed(newRequest)
    }
}
