package com.a11.compliance.api.service.networking

internal interface NetworkingService {

    /**
     * Declares HttpException as checked for Java callers.
     */
    @kotlin.jvm.Throws(HttpException::class)
    suspend fun fetch(
        type: NetworkRequestType,
        url: String,
        body: String? = null,
        headers: Map<String, String> = emptyMap(),
        params: Map<String, Any> = emptyMap(),
        tag: String? = null,
    ): Any?
}
