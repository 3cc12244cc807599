/*
 * Holds an HTTP response's numeric status code and its body text, which may be null.
 */
package com.ixtenix.inventory.networking

internal class HttpResult(
    val body: String?,
    val statusCode: Int,
)
