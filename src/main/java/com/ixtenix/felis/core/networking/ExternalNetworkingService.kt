package com.ixtenix.felis.core.networking

import java.io.InputStream

/**
 * Performs HTTP requests to external URLs.
 */
interface ExternalNetworkingService {

    /**
     * In ExternalNetworkingServiceImpl, GET with a non-null jsonBody throws IllegalStateException.
     * POST without a body sends only params and headers.
     */
    enum class RequestType {
        GET,
        POST
    }

    /**
     * statusCode and message are the HTTP response code and status message of the failed response.
     */
    class NetworkException(val statusCode: Int, message: String) : Exception(message)

    /**
     * Fetches the contents of an **HTTP(S)** resource at [url] and returns its body stream, if any.
     *
     * Use [RequestType.GET] type if not expecting a request body, or [RequestType.POST] otherwise.
     *
     * @param type Determines the request method.
     * @param url Must be **HTTP(S)** compliant. Mandatory.
     * @param jsonBody **Only sent if method is POST.** In JSON format. Optional.
     * @param queryParams Additional query parameters.
     * @param headers Request headers.
     * @param signatureMagic Some requests require a special signature marker key. If this param
     * is non-null, two query params will be added:
     * - s for signature
     * - t for timestamp
     * @throws NetworkException if the response is not successful.
     */
    suspend fun fetch(
        type: RequestType,
        url: String,
        jsonBody: String?,
        queryParams: Map<String, String>,
        headers: Map<String, String>,
        signatureMagic: String?
    ): InputStream
}
