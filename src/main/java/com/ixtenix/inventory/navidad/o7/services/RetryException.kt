/*
 * Exception that carries a RetryExceptionType with its message and optional cause. Both
 * constructors set type, so it always holds a value.
 */
package com.ixtenix.inventory.navidad.o7.services

import com.a11.compliance.core.state.RetryExceptionType

internal class RetryException: Exception {
    constructor(message: String, type: RetryExceptionType) : super(message) {
        this.type = type
    }

    constructor(message: String, type: RetryExceptionType, cause: Throwable) : super(message, cause) {
        this.type = type
    }
    val type: RetryExceptionType
}
