/*
 * Adapts NetworkingService onto ExternalNetworkingService: fetch converts the request type, passes
 * every other argument through unchanged, and turns the external NetworkException into
 * HttpException.
 */
package com.ixtenix.inventory.navidad.o7.services

import com.a11.compliance.api.service.networking.NetworkRequestType

import com.ixtenix.felis.core.networking.ExternalNetworkingService
import com.ixtenix.felis.core.networking.ExternalNetworkingService.RequestType
import java.io.InputStream

internal class NetworkingServiceImpl(
  private val externalNetworkingService: ExternalNetworkingService,
) : NetworkingService {
  override suspend fun fetch(
    type: NetworkRequestType,
    url: String,
    body: String?,
    headers: Map<String, String>,
    params: Map<String, String>,
    contentType: String?,
  ): InputStream {
    return try {
      externalNetworkingService.fetch(
        type.toRequestType(),
        url,
        body,
        headers,
        params,
        contentType,
      )
    } catch (e: ExternalNetworkingService.NetworkException) {
      // Keeping the status code lets NetworkUtils.retry match it against invalidCodes; a null
      // message becomes an empty string.
      throw HttpException(e.statusCode, e.message.orEmpty())
    }
  }

  private fun NetworkRequestType.toRequestType(): RequestType {
    // GET and POST map one-to-one, and the when has no else branch.
    return when (this) {
      NetworkRequestType.GET -> RequestType.GET
      NetworkRequestType.POST -> RequestType.POST
    }
  }
}
