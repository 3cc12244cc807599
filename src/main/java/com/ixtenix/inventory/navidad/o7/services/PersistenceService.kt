package com.ixtenix.inventory.navidad.o7.services

import android.content.Context
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.info.AppInfo
import com.ixtenix.inventory.navidad.o7.config.InventoryConfig
import app.config.ServiceUrls
import java.io.InputStream

/**
 * Abstraction for config loading, fetching, caching and error reporting.
 */
interface PersistenceService {

    fun init(context: Context, config: Config, appInfo: AppInfo)

    fun isInitialized(): Boolean

    // region Config Loading

    /**
     * Load initial configuration to get service urls
     */
    suspend fun loadDefaultMainServiceUrls(): ServiceUrls

    /**
     * Load default/cached configuration.
     */
    suspend fun loadDefaultConfig(): InventoryConfig

    // endregion

    // region Remote Fetch

    /**
     * Fetch raw config from remote server
     */
    suspend fun fetchRemoteResult(): String

    /**
     * Fetch configuration from remote server.
     */
    suspend fun fetchConfig(): InventoryConfig

    // endregion

    // region Caching

    /**
     * Get currently cached config, if any.
     */
    @Deprecated("Cached config access is deprecated")
    fun getCachedConfig(): InventoryConfig?

    fun getConfig(): InventoryConfig?

    suspend fun parseConfig(inputStream: InputStream): InventoryConfig

    // endregion

    // region Hash

    /**
     * Retrieves consent status and session IDs
     */
    suspend fun getConsentStatusAndSessionIds(): String

    /**
     * Get stored config hash for comparison.
     */
    suspend fun getConfigHash(): String

    // endregion

    // region Error Reporting

    /**
     * Report an error (e.g., non-fatal exceptions).
     */
    fun reportError(throwable: Throwable)

    // endregion
}
