package com.ixtenix.felis.core.networking.client

/**
 * How FelisHttpClient caches a response: in memory and, when persistent, in storage; maxAge
 * overrides the response's own max-age.
 */
class CacheOptions(
    val enabled: Boolean,
    val allowStale: Boolean,
    val persistent: Boolean,
    val maxAge: Long?,
    val offlineFallback: Boolean,
)

class CacheOptionsBuilder {
    var enabled: Boolean = false
    var allowStale: Boolean = false
    var persistent: Boolean = false
    var maxAge: Long? = null
    var offlineFallback: Boolean = false

    fun build(): CacheOptions = CacheOptions(enabled, allowStale, persistent, maxAge, offlineFallback)
}
