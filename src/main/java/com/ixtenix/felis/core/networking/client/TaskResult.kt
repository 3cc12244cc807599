/*
 * Pairs response body text with its cache lifetime, which CallTask gives in milliseconds.
 */
package com.ixtenix.felis.core.networking.client

data class TaskResult(
    val data: String?,
    val maxCacheTime: Long,
)
