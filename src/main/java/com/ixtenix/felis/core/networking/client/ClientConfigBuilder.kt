/*
 * Collects client settings through DSL blocks; build fills unconfigured cache or retry options
 * with builder defaults, and enabled starts false.
 */
package com.ixtenix.felis.core.networking.client

class ClientConfigBuilder {
    var enabled: Boolean = false
    var cache: CacheOptions? = null
    var retry: RetryOptions? = null

    /**
     * Calling this again replaces the earlier options instead of merging them.
     */
    fun configureCache(init: CacheOptionsBuilder.() -> Unit) {
        cache = CacheOptionsBuilder().apply(init).build()
    }

    fun configureRetry(init: RetryOptionsBuilder.() -> Unit) {
        retry = RetryOptionsBuilder().apply(init).build()
    }

    fun build(): ClientConfig {
        return ClientConfig(
            enabled = enabled,
            cache = cache ?: CacheOptionsBuilder().build(),
            retry = retry ?: RetryOptionsBuilder().build(),
        )
    }
}
