/*
 * Exception carrying a RetryExceptionType, so callers of retryWithBackoff can tell a rejected
 * request from exhausted retries.
 */
package com.a11.compliance.core.state

internal class RetryException : Exception {
    val type: RetryExceptionType

    constructor(message: String, type: RetryExceptionType) : super(message) {
        this.type = type
    }

    @Suppress("unused")
    constructor(message: String, type: RetryExceptionType, cause: Throwable) : super(
        message,
        cause
    ) {
        this.type = type
    }
}
