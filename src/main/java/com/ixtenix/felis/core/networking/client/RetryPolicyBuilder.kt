/*
 * Mutable builder for RetryPolicy. Retries start disabled, with a 1 s first delay, a 120 s cap, 10
 * retries and no listener.
 */
package com.ixtenix.felis.core.networking.client

class RetryPolicyBuilder {
    var enabled: Boolean = false
    var initialDelayMillis = 1000L
    var maxDelayMillis = 120000L
    var maxRetries = 10
    var retryOnError: Boolean = false
    var listener: RetryPolicy.RetryListener? = null

    fun build(): RetryPolicy {
        return RetryPolicy(enabled, initialDelayMillis, maxDelayMillis, maxRetries, retryOnError, listener)
    }
}
