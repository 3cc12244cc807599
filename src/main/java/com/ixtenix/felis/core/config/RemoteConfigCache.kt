/*
 * Keeps the raw remote config JSON under one storage-cache key, with metadata deciding how long it
 * counts as fresh. load wipes the cache when the app's version code changes, saveConfig writes new
 * JSON, and isCacheValid judges freshness.
 */
package com.ixtenix.felis.core.config

import com.ixtenix.felis.core.info.EnvironmentInfo
import com.ixtenix.felis.core.networking.cache.StorageCache
import com.ixtenix.felis.core.networking.servicediscovery.ServiceDiscovery2
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import java.io.IOException
import logging.getLogger
import markers.Markers
import dagger.Lazy

class RemoteConfigCache(
    private val cache: StorageCache,
    private val metadata: RemoteConfigStorage,
    private val environmentInfo: Lazy<EnvironmentInfo>,
    private val serviceDiscovery: Lazy<ServiceDiscovery2>,
) {

    /**
     * Any difference from the stored version code deletes the cached JSON and clears metadata and
     * service discovery; returning true makes load return null.
     */
    private suspend fun handleUpgrade(): Boolean {
        val localVersionCode: Long = environmentInfo.get().versionCode
        val remoteVersionCode: Long = metadata.versionCode

        if (localVersionCode == remoteVersionCode) {
            return false
        }

        getLogger().debug(Markers.config, "handleUpgrade: apply")

        cache.remove(CONFIG_KEY)
        metadata.clear()
        serviceDiscovery.get().clear()

        return true
    }

    fun isCacheValid(): Boolean {
        val now = System.currentTimeMillis()

        // isEnabled picks 1 hour over 24: fetched 2 hours ago, the cache is stale if isEnabled is
        // true, fresh if false, and stale anyway while metadata.keys holds entries.
        val cacheIntervalMs = if (metadata.isEnabled) {
            getLogger().debug(Markers.config, "isCacheValid: remoteConfig is enabled lastMetadata.isEnabled")
            3_600_000L // 1 hour
        } else {
            86_400_000L // 24 hours
        }
        return now - metadata.fetchTime < cacheIntervalMs && metadata.keys.isEmpty()
    }

    suspend fun load(): String? {
        getLogger().debug(Markers.config, "cache: loadConfig")

        // A crashed last run switches to the 1-hour window until saveConfig resets it.
        if (FelisErrorReporting.isLastRunCrashed()) {
            getLogger().debug(Markers.config, "loadConfig: lastRunCrashed. don't cache")
            metadata.isEnabled = true
        }

        try {
            // If it was requested to clear cache due to an upgraded app
            if (handleUpgrade()) {
                return null
            }

            // Load remoteConfig from the storage cache
            val json = cache.get(CONFIG_KEY)?.load()

            if (json != null) {
                getLogger().debug(Markers.config, "loadConfig: success $json")
            } else {
                getLogger().debug(Markers.config, "loadConfig: nothing cached")
            }

            return json
        } catch (e: Throwable) {
            // Failures, including those in handleUpgrade, are logged and yield null instead of
            // propagating.
            getLogger().error(Markers.config, "loadConfig: failed", e)
        }

        // Loading failed
        return null
    }

    /**
     * Restores the 24-hour window, then overwrites the stored JSON; storage errors propagate.
     */
    @Throws(IOException::class)
    suspend fun saveConfig(json: String) {
        metadata.isEnabled = false

        // Save the remoteConfig to the storage cache
        cache.put(CONFIG_KEY, json, overwrite = true)
    }

    private companion object {
        const val CONFIG_KEY = "remoteConfig"
    }
}
