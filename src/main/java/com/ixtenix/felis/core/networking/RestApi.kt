/*
 * Declares Retrofit endpoints that take a caller-supplied relative path; encoded = true inserts it
 * unescaped, so slashes and existing escapes pass through as given.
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
 * Retrofit interface for requests to a given path, with the headers, query parameters and body
 * passed along with the request.
 */
internal interface RestApi {

    /**
     * Returns the body directly, so Retrofit throws on a non-2xx status.
     */
    @GET("{path}")
    suspend fun getRaw(@Path(encoded = true, value = "path") path: String): ResponseBody

    /**
     * The Response wrapper lets callers read the status and headers without an exception.
     */
    @GET("{path}")
    suspend fun getWithQuery(
        @Path(encoded = true, value = "path") path: String,
        @HeaderMap headers: Map<String, String>,
        @QueryMap queryParams: Map<String, String>
    ): Response<ResponseBody>

    /**
     * Sends query parameters only, with no request body.
     */
    @POST("{path}")
    suspend fun postWithQuery(
        @Path(encoded = true, value = "path") path: String,
        @HeaderMap headers: Map<String, String>,
        @QueryMap queryParams: Map<String, String>
    ): Response<ResponseBody>

    /**
     * The caller builds the RequestBody, and its media type comes with it.
     */
    @POST("{path}")
    suspend fun postWithBody(
        @Path(encoded = true, value = "path") path: String,
        @HeaderMap headers: Map<String, String>,
        @QueryMap queryParams: Map<String, String>,
        @Body body: RequestBody
    ): Response<ResponseBody>
}
