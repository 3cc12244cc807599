package com.ixtenix.felis.core.networking.cache

import androidx.collection.LruCache

/**
 * Wraps an LruCache holding at most 50 entries; the least recently used entry
 * is discarded first when the cache is full.
 */
internal class LruMemoryCache : EntryCache {

    private val cache: LruCache<String, Any> = LruCache(50)

    override fun put(key: String, value: EntryCache.Entry) {
        cache.put(key, value)
    }

    override fun get(key: String): EntryCache.Entry? {
        // The as? cast yields null both for a missing key and for a non-Entry value.
        return cache.get(key) as? EntryCache.Entry
    }
}
