/*
 * Implements NetworkingService by delegating each fetch to ExternalNetworkingService. It maps the
 * request type, passes tag as signatureMagic and returns that service's stream as the result. It
 * turns the service's NetworkException into HttpException.
 */
package com.a11.compliance.core.networking

import com.a11.compliance.api.service.networking.HttpException
import com.a11.compliance.api.service.networking.NetworkRequestType
import com.a11.compliance.api.service.networking.NetworkingService
import com.ixtenix.felis.core.networking.ExternalNetworkingService
import java.io.InputStream

internal class NetworkingServiceImpl(
    private val externalService: ExternalNetworkingService
) : NetworkingService {

    override suspend fun fetch(
        type: NetworkRequestType,
        url: String,
        body: String?,
        headers: Map<String, String>,
        params: Map<String, String>,
        tag: String?
    ): InputStream {
        return try {
            externalService.fetch(
                type = type.toRequestType(),
                url = url,
                jsonBody = body,
                queryParams = params,
                headers = headers,
                signatureMagic = tag
            )
        } catch (networkException: ExternalNetworkingService.NetworkException) {
            // Keeps the status code and uses an empty message when the original has none; any
            // other exception propagates as it is.
            throw HttpException(
                networkException.statusCode,
                networkException.message ?: ""
            )
        }
    }

    /**
     * As an expression, this when must cover every NetworkRequestType case, so a new case needs a
     * mapping here.
     */
    private fun NetworkRequestType.toRequestType() = when (this) {
        NetworkRequestType.GET -> ExternalNetworkingService.RequestType.GET
        NetworkRequestType.POST -> ExternalNetworkingService.RequestType.POST
    }
}
