/*
 * Appends the provider's common query parameters to requests whose host is localhost and passes
 * every other request on unchanged. The provider's call is a suspend function, so runBlocking
 * holds the OkHttp thread until the parameters are ready.
 */
package com.ixtenix.felis.core.networking.interceptor

import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response

class CommonQueryParamsInterceptor(
        private val commonQueryParamsProvider: CommonQueryParamsProvider
): Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (request.url.host != "localhost") {
            return chain.proceed(request)
        }
        // Rebuild URL query parameters
        val urlBuilder = request.url.newBuilder()
        val params = runBlocking {
            commonQueryParamsProvider.generateAsyncParams(null)
        }
        // Each value is converted with toString; addQueryParameter appends, so a key already in
        // the URL appears twice.
        for ((key, value) in params) {
            urlBuilder.addQueryParameter(key, value.toString())
        }
        // Rebuild request with new URL query parameters
        val newRequest = request.newBuilder()
                .url(urlBuilder.build())
                .build()
        return chain.proceed(newRequest)
    }
}
