/*
 * Holds the enabled flag plus cache and retry options for a client.
 */
package com.ixtenix.felis.core.networking.client

class ClientConfig(
    internal val enabled: Boolean,
    internal val cache: CacheOptions,
    internal val retry: RetryOptions,
)
