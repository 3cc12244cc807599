/*
 * String-keyed cache contract whose entries pair any data with creation time and optional
 * metadata.
 */
package com.ixtenix.felis.core.networking.cache

internal interface EntryCache {

    fun put(key: String, value: Entry)

    fun get(key: String): Entry?

    data class Entry(
        val data: Any?,
        val createdTime: Long,
        val metadata: Map<String, String>? = null
    )
}
