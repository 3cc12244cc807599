/*
 * Retrofit calls to any path under the client's base URL: a raw GET, GET and POST with per-call
 * headers and query parameters, and a POST with a body.
 */
package com.ixtenix.felis.core.networking

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap

/**
 * The whole relative path is substituted into a single template argument.
 */
interface ExternalApi {
    /**
     * Returns only the body, so Retrofit throws on a non-2xx status instead of returning it.
     */
    @GET("{path}")
    suspend fun fetchRaw(@Path(encoded = true, value = "path") path: String): ResponseBody

    /**
     * The Response wrapper leaves status and headers to the caller; an empty map adds no headers
     * or parameters.
     */
    @GET("{path}")
    suspend fun fetchWithParams(
        @Path(encoded = true, value = "path") path: String,
        @HeaderMap headers: Map<String, String>,
        @QueryMap params: Map<String, String>,
    ): Response<ResponseBody>

    @POST("{path}")
    suspend fun postBody(
        @Path(encoded = true, value = "path") path: String,
        @HeaderMap headers: Map<String, String>,
        @QueryMap params: Map<String, String>,
        @Body body: RequestBody,
    ): Response<ResponseBody>

    @POST("{path}")
    suspend fun postWithParams(
        @Path(encoded = true, value = "path") path: String,
        @HeaderMap headers: Map<String, String>,
        @QueryMap params: Map<String, String>,
    ): Response<ResponseBody>
}
