package com.a11.compliance.api.service.networking

/**
 * The HTTP method of a compliance backend request.
 */
enum class NetworkRequestType {
    GET,
    POST,
}
