/*
 * Serves HTTP tasks through a two-level cache keyed by the task's full URL. A memory lookup runs
 * first on the caller's thread. On a miss, work moves to the network dispatcher under a per-key
 * mutex, where memory and storage are checked again. Then the task runs with retries, and its body
 * is kept as a String or parsed into the requested class and written to both caches. Freshness
 * comes from a max age stored in entry metadata when the entry is saved. When offline fallback is
 * enabled, task and parse failures fall back to any cached entry, even a stale one.
 */
package com.ixtenix.felis.core.networking.client

import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import com.ixtenix.felis.core.networking.cache.EntryCache
import com.ixtenix.felis.core.networking.cache.StorageCache
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.core.networking.util.JsonParser
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.lifecycle.ApplicationState
import java.io.IOException

internal class FelisHttpClientImpl(
    private val jsonParser: JsonParser,
    private val memoryCache: EntryCache,
    private val storageCache: StorageCache,
    private val applicationState: ApplicationState,
    private val connectivityObserver: ConnectivityObserver,
    private val commonQueryParamsProvider: CommonQueryParamsProvider,
    private val networkDispatcher: CoroutineDispatcher
) : FelisHttpClient {

    /**
     * One Mutex per URL key, created on demand by getMutex and never removed. Calls for the same
     * URL run one at a time, while different URLs proceed in parallel.
     */
    private val mutexes = HashMap<String, Mutex>()

    override suspend fun <T : Any> execute(
        task: Task,
        clazz: Class<T>,
        configure: (ClientConfigBuilder.() -> Unit)?
    ): ResponseWrapper<T?> {
        // The URL, including common query params, is both the cache key and the mutex key, so
        // tasks that build the same URL share entries and the same lock.
        val key = task.buildUrl(commonQueryParamsProvider)
        val clientConfig = ClientConfigBuilder().apply { configure?.invoke(this) }.build()

        // Only memory is checked here. Storage needs the lock and the dispatcher, so a miss still
        // goes through the locked path below.
        if (clientConfig.cache.enabled) { // fast path
            getMemoryCache<T>(key, clientConfig.cache.allowStale)?.let {
                return it
            }
        }

        return withContext(networkDispatcher) {
            // Checking the cache again inside the lock lets a caller that waited on an in-flight
            // request for the same key reuse the entry that request just saved.
            getMutex(key).withLock {
                if (clientConfig.cache.enabled) {
                    getCache(key, clazz, clientConfig.cache.allowStale)?.let { return@withLock it }
                }

                // With allowStale set the caller wants cached data only. Reaching here means no
                // cached entry was returned, so no request is made.
                if (clientConfig.cache.allowStale) {
                    throw FelisHttpClient.ExecutionException("cache does not exist")
                }

                try {
                    val taskResult = task.executeWithRetry(
                        applicationState,
                        connectivityObserver,
                        clientConfig.retry,
                        clientConfig.enabled
                    )
                    // A null body raises IllegalArgumentException, which neither catch below
                    // handles, so it skips onTaskError.
                    val data = requireNotNull(taskResult.data) { "Data is null" }

                    // String requests get the raw body unchanged. Other classes are parsed, and a
                    // null parse result becomes a TaskException handled by the catch below.
                    val entry: T =
                        if (clazz == String::class.java) data as T else jsonParser.fromJson(clazz, data)
                            ?: throw Task.TaskException("Data can not be parsed")
                    // An explicit maxAge in the config overrides the one from the task result. If
                    // both are null, the entry has no metadata and isFresh treats it as stale at
                    // once, so only allowStale reads return it.
                    if (clientConfig.cache.enabled) {
                        saveCache(
                            key,
                            data,
                            entry,
                            clientConfig.cache.persistent,
                            clientConfig.cache.maxAge ?: taskResult.maxCacheTime
                        )
                    }
                    ResponseWrapper(data = entry)
                } catch (e: Task.TaskException) {
                    onTaskError(e, clientConfig, key, clazz)
                } catch (e: JsonParser.JsonException) {
                    onTaskError(e, clientConfig, key, clazz)
                }
            }
        }
    }

    /**
     * Used when the response is not needed. There is nothing to store, so any cache configuration
     * is rejected before network work starts.
     */
    override suspend fun execute(task: Task, configure: (ClientConfigBuilder.() -> Unit)?) {
        val clientConfig = ClientConfigBuilder().apply { configure?.invoke(this) }.build()

        if (clientConfig.cache.enabled) {
            throw IllegalStateException("Cache is not supported for requests without response")
        }

        return withContext(networkDispatcher) {
            val key = task.buildUrl(commonQueryParamsProvider)

            // Takes the same per-key lock as the typed execute, so it waits on in-flight reads of
            // the same URL.
            getMutex(key).withLock {
                task.executeWithRetry(
                    applicationState,
                    connectivityObserver,
                    clientConfig.retry,
                    clientConfig.enabled
                )
            }
        }
    }

    private suspend fun <T : Any> getCache(
        key: String,
        clazz: Class<T>,
        allowStale: Boolean
    ): ResponseWrapper<T?>? {
        // first check memory cache to avoid suspend
        getMemoryCache<T>(key, allowStale)?.let { return it }

        // check storage cache; storage and parsing errors count as a cache miss
        val response = runCatching { getStorageCache(key, clazz, allowStale) }
        // Only IOException, SecurityException and JsonException count as a miss. Anything else,
        // including coroutine cancellation, is rethrown.
        response.exceptionOrNull()?.let {
            if (it !is IOException && it !is SecurityException && it !is JsonParser.JsonException) {
                throw it
            }
        }
        return response.getOrNull()
    }

    private fun <T : Any> getMemoryCache(key: String, allowStale: Boolean): ResponseWrapper<T?>? {
        val memoryCached = memoryCache.get(key)
        if (memoryCached != null) {
            val fresh = isFresh(memoryCached.createdTime, memoryCached.metadata)
            if (allowStale || fresh) {
                return ResponseWrapper(
                    data = memoryCached.data as T?,
                    isStale = !fresh
                )
            }
        }

        return null
    }

    private suspend fun <T : Any> getStorageCache(
        key: String,
        clazz: Class<T>,
        allowStale: Boolean
    ): ResponseWrapper<T?>? {
        val storageCached = storageCache.get(key)
        if (storageCached != null) {
            val fresh = isFresh(storageCached.createdTime, storageCached.metadata)
            if (allowStale || fresh) {
                // The body is loaded only after the freshness check passes, so expired entries are
                // not read unless allowStale is true.
                val json = storageCached.load()
                if (json != null) {
                    val parsed = jsonParser.fromJson(clazz, json)
                    if (parsed != null) {
                        // Keeps the stored createdTime and metadata, so promoting the entry to
                        // memory does not extend its lifetime.
                        memoryCache.put(
                            key,
                            EntryCache.Entry(
                                data = parsed,
                                createdTime = storageCached.createdTime,
                                metadata = storageCached.metadata
                            )
                        )
                        return ResponseWrapper(data = parsed, isStale = !fresh)
                    }
                }
            }
        }

        return null
    }

    private fun isFresh(createdTime: Long, metadata: Map<String, String>?): Boolean {
        // Missing metadata, or no max-age value in it, means stale. The stored value must parse as
        // a Long, or toLong throws NumberFormatException.
        val maxAge = metadata?.get("") ?: return false
        // Example: an entry with createdTime 1000 and max age 60000 is fresh while the clock is
        // below 61000.
        return System.currentTimeMillis() < createdTime + maxAge.toLong()
    }

    @Synchronized
    private fun getMutex(key: String): Mutex {
        var mutex = mutexes[key]
        if (mutex == null) {
            mutex = Mutex()
            mutexes[key] = mutex
        }
        return mutex
    }

    private suspend fun <T : Any> onTaskError(
        e: Exception,
        clientConfig: ClientConfig,
        key: String,
        clazz: Class<T>
    ): ResponseWrapper<T?> {
        // Reads with allowStale forced to true, so an expired entry is preferred over failing.
        // With no entry at all, the original error is wrapped and thrown.
        if (clientConfig.cache.offlineFallback) {
            getCache(key, clazz, true)?.let {
                return it
            }
        }
        throw FelisHttpClient.ExecutionException(e)
    }

    private suspend fun <T : Any> saveCache(
        key: String,
        rawJson: String,
        data: T,
        persistent: Boolean,
        maxAge: Long?
    ) {
        // Max age is stored as a decimal string under the same metadata key isFresh reads. A null
        // maxAge gives null metadata.
        val metadata = maxAge?.let { mapOf("" to "$maxAge") }

        // Memory holds the parsed object and storage the raw JSON, which getStorageCache parses
        // again on read.
        memoryCache.put(key, EntryCache.Entry(data, System.currentTimeMillis(), metadata))

        // storage failures are ignored, the memory cache already holds the entry
        runCatching {
            // A storage failure leaves only the memory entry, so the response can be lost when the
            // memory cache drops it.
            storageCache.put(key, rawJson, persistent, metadata)
        }.exceptionOrNull()?.let {
            if (it !is IOException && it !is SecurityException) {
                throw it
            }
        }
    }
}
