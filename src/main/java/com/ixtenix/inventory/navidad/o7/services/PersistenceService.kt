package com.ixtenix.inventory.navidad.o7.services

import android.content.Context
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.info.EnvironmentInfo
import app.config.ServiceUrls
import com.ixtenix.inventory.navidad.o7.config.InventoryConfig
import java.io.InputStream

/**
 * Abstraction for config loading, fetching, caching and error reporting.
 */
interface PersistenceService {

    fun initialize(context: Context, felisConfig: Config, environmentInfo: EnvironmentInfo)

    // region Config Loading

    /**
     * Whether a config saved by an earlier fetch is on disk.
     */
    val isCacheAvailable: Boolean

    /**
     * Load the cached configuration, if not loaded yet.
     */
    suspend fun cacheConfig(): InventoryConfig?

    /**
     * Parse a configuration fetched from the remote server and save it.
     */
    suspend fun saveConfig(stream: InputStream): InventoryConfig?

    // endregion

    // region Caching

    /**
     * Waits a while for a config made for this SDK version.
     */
    suspend fun getConfig(): InventoryConfig?

    /**
     * The config made for this SDK version, if any.
     */
    fun getInventoryConfig(): InventoryConfig?

    /**
     * Get currently cached config, if any.
     */
    fun getCachedConfig(): InventoryConfig?

    // endregion

    // region App config

    suspend fun getConfigValue(): Any?

    suspend fun getReportingId(): String?

    suspend fun getUserCountryCode(): String?

    suspend fun getServiceUrls(): ServiceUrls?

    fun getSessionId(): String?

    // endregion

    // region Error Reporting

    /**
     * Report an error (e.g., non-fatal exceptions).
     */
    fun onError(throwable: Throwable)

    // endregion
}
