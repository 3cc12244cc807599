package com.ixtenix.felis.core.networking.client

/**
 * How executeWithRetry repeats a task: doubling delays between attempts, up to maxRetries
 * attempts, waiting for the network first when requiresNetwork is set.
 */
class RetryOptions(
    val retryEnabled: Boolean,
    val initialDelay: Long,
    val maxDelay: Long,
    val maxRetries: Int,
    val requiresNetwork: Boolean,
    val errorCallback: Callback?,
) {
    /**
     * Told of each failed attempt, with its index.
     */
    interface Callback {
        fun onTaskFailed(retryCount: Int, e: Task.TaskException)
    }
}

class RetryOptionsBuilder {
    var retryEnabled: Boolean = false
    var initialDelay: Long = 1000L
    var maxDelay: Long = 120000L
    var maxRetries: Int = 10
    var requiresNetwork: Boolean = true
    var errorCallback: RetryOptions.Callback? = null

    fun build(): RetryOptions =
        RetryOptions(retryEnabled, initialDelay, maxDelay, maxRetries, requiresNetwork, errorCallback)
}
