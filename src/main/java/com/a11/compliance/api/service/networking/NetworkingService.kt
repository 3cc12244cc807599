/*
 * Suspending fetch contract that returns the response body as a stream.
 */
package com.a11.compliance.api.service.networking

import java.io.InputStream

interface NetworkingService {

    /**
     * Declared so Java callers can catch HttpException, which carries the status code.
     */
    @kotlin.jvm.Throws(HttpException::class)
    suspend fun fetch(
        type: NetworkRequestType,
        url: String,
        body: String? = null,
        headers: Map<String, String> = emptyMap(),
        params: Map<String, String> = emptyMap(),
        tag: String? = null,
    ): InputStream
}
