package com.ixtenix.felis.core.info

/**
 * Holds a list of resolve results with its createdAt value.
 */
data class ResolveInfoCacheSnapshot(
    val resolveInfo: List<*>,
    val createdAt: Long,
)
