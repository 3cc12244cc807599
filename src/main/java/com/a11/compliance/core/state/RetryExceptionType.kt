/*
 * Enumerates three retry exception categories: ERROR_STATUS_CODE, MAX_RETRIES, and fallback OTHER.
 */
package com.a11.compliance.core.state

enum class RetryExceptionType {
    ERROR_STATUS_CODE,
    MAX_RETRIES,
    OTHER
}
