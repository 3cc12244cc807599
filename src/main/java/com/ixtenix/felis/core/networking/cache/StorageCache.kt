/*
 * Declares a suspending string store with optional per-key metadata, where get returns a source
 * exposing metadata and creation time and a load call yielding the string or null.
 */
package com.ixtenix.felis.core.networking.cache

public interface StorageCache {
    public suspend fun remove(key: String)

    public suspend fun put(key: String, value: String, overwrite: Boolean = false, metadata: Map<String, String>? = null)

    public suspend fun get(key: String): EntrySource?

    public interface EntrySource {
        public val metadata: Map<String, String>?

        public val createdTime: Long

        public suspend fun load(): String?
    }
}
