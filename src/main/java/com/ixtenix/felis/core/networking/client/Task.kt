/*
 * Defines a runnable network unit that yields a TaskResult or throws TaskException, and can build
 * its request URL.
 */
package com.ixtenix.felis.core.networking.client

import com.ixtenix.felis.core.networking.CommonQueryParamsProvider

interface Task {

    class TaskException : Exception {
        /**
         * Set only by the status-code constructor; null for transport and other failures.
         */
        var httpStatusCode: Int? = null
            private set

        constructor(statusCode: Int, message: String) : super(message) {
            httpStatusCode = statusCode
        }

        constructor(message: String, cause: Throwable? = null) : super(message, cause)

        constructor(cause: Throwable) : super(cause.message, cause)
    }

    @Throws(TaskException::class)
    suspend fun execute(): TaskResult

    fun buildUrl(commonQueryParamsProvider: CommonQueryParamsProvider): String
}
