package com.ixtenix.inventory.navidad.o7.services

internal class RetryException: Exception {
    constructor(message: String, type: RetryExceptionType) : super(message) {
        this.type = type
    }

    constructor(message: String, type: RetryExceptionType, cause: Throwable) : super(message, cause) {
        this.type = type
    }
    val type: RetryExceptionType
}
