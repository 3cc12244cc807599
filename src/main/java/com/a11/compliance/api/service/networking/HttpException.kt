/*
 * Exception carrying an HTTP status code alongside its message.
 */
package com.a11.compliance.api.service.networking

class HttpException(val statusCode: Int, message: String) : Exception(message) {
}
