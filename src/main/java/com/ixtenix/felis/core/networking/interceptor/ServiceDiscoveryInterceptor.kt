package com.ixtenix.felis.core.networking.interceptor

import com.ixtenix.felis.core.networking.servicediscovery.ServiceDiscovery
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.Response

class ServiceDiscoveryInterceptor(private val serviceDiscovery: ServiceDiscovery) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Only "localhost" URLs are rewritten. Any other host is sent as is.
        if (request.url.host != LOCALHOST_HOST_NAME) {
            return chain.proceed(request)
        }
        // toHttpUrl throws IllegalArgumentException if appBaseUrl is not a valid http(s) URL. Its
        // scheme, host and port are used. The request's path and query are kept.
        val appBaseUrl = serviceDiscovery.appBaseUrl.toHttpUrl()
        val newRequest = request.newBuilder()
                .url(request.url.newBuilder().scheme(appBaseUrl.scheme).host(appBaseUrl.host).port(appBaseUrl.port).build())
                .build()
        return chain.proceed(newRequest)
    }

    companion object {
        private const val LOCALHOST_HOST_NAME = "localhost"
    }
}
