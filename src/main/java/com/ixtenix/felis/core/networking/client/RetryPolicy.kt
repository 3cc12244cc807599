/*
 * Immutable retry settings, plus an optional callback that receives an attempt number and a
 * TaskException.
 */
package com.ixtenix.felis.core.networking.client

class RetryPolicy(
    val enabled: Boolean,
    val initialDelayMillis: Long,
    val maxDelayMillis: Long,
    val maxRetries: Int,
    val retryOnError: Boolean,
    val listener: RetryListener?
) {
    fun interface RetryListener {
        fun onRetry(attempt: Int, exception: Task.TaskException)
    }
}
