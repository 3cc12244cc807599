/*
 * Declares a string-keyed in-memory cache whose entries pair typed data with a creation time and
 * optional metadata.
 */
package com.ixtenix.felis.core.networking.cache

interface MemoryCache {
  fun <T : Any> put(key: String, value: Entry<T>)

  fun <T : Any> get(key: String): Entry<T>?

  /**
   * data is cached data
   */
  data class Entry<T>(
    val data: T,
    val createdTime: Long,
    val metadata: Map<String, *>? = null
  )
}
