/*
 * Declares one suspending call that sends a typed request with optional body, headers, params and
 * content type, returning the response stream.
 */
package com.ixtenix.inventory.navidad.o7.services

import com.a11.compliance.api.service.networking.NetworkRequestType

import java.io.InputStream

interface NetworkingService {

  suspend fun fetch(
    type: NetworkRequestType,
    url: String,
    body: String? = null,
    headers: Map<String, String> = emptyMap(),
    params: Map<String, String> = emptyMap(),
    contentType: String? = null,
  ): InputStream
}
