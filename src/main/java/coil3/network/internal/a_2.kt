/*
 * Cache strategy that writes network responses as received, except a 304 that has a cached copy,
 * and serves every cached response unchanged on read.
 */
package coil3.network.internal

import coil3.network.CacheStrategy
import coil3.network.NetworkRequest
import coil3.network.NetworkResponse
import coil3.request.Options

internal class a_2 : CacheStrategy {
    override suspend fun write(
        cacheResponse: NetworkResponse?,
        networkRequest: NetworkRequest,
        networkResponse: NetworkResponse,
        options: Options,
    ): CacheStrategy.WriteResult {
        // 304 Not Modified
        if (networkResponse.code == 304 && cacheResponse != null) {
            // Read from the network, updating any headers from the validated cache response.
            val headers = d(cacheResponse.headers, networkResponse.headers)
            // The copy drops the body, so the written 304 carries only the combined headers.
            return CacheStrategy.WriteResult(networkResponse.copy(headers = headers, body = null))
        } else {
            // Other statuses, or a 304 with no cached response, are written untouched.
            return CacheStrategy.WriteResult(networkResponse)
        }
    }

    override suspend fun read(
        cacheResponse: NetworkResponse,
        networkRequest: NetworkRequest,
        options: Options,
    ) = CacheStrategy.ReadResult(cacheResponse)
}
