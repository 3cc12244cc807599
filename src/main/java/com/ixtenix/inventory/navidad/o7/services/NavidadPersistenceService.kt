package com.ixtenix.inventory.navidad.o7.services

import android.content.Context
import com.ixtenix.inventory.navidad.o7.config.InventoryConfig
import java.io.File
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.logging.NavidadLogs
import okio.buffer
import okio.source

open class NavidadPersistenceService: PersistenceServiceBase() {
    /**
     * Errors reported through this hook are ignored.
     */
    override fun onError(throwable: Throwable) {

    }

    override suspend fun saveConfig(stream: InputStream): InventoryConfig? =
        saveAndReturnSavedAdsConfig(stream)

    override suspend fun cacheConfig(): InventoryConfig? =
        cacheAndReturnCachedAdsConfig()

    override fun getCachedConfig(): InventoryConfig? = inventoryConfig

    override val isCacheAvailable: Boolean get() = getConfigFile(context).exists()

    /**
     * Parses the config from [stream], which is closed afterwards, and writes it to the config file.
     */
    private suspend fun saveAndReturnSavedAdsConfig(
        stream: InputStream
    ) : InventoryConfig? {
        return withContext(Dispatchers.IO) {
            stream.use { stream ->
                runCatching {
                    // The version is stamped before writing, so the saved file carries it. If
                    // parsing throws, the previous inventoryConfig is kept and the error is only
                    // logged.
                    inventoryConfig = tracker.fromJson(InventoryConfig::class.java, stream.source().buffer())
                        ?.apply { navidadVersion = "9.0.1" }

                    // Opening the output stream replaces any previous file contents.
                    getConfigFile(context).outputStream().use {
                        val config = tracker.toJson(InventoryConfig::class.java, inventoryConfig)
                        it.write(config.toByteArray())
                    }
                }.onFailure {
                    NavidadLogs.getLogger().e(it.message)
                }
            }
            // May return the earlier config when parsing failed.
            return@withContext inventoryConfig
        }
    }

    /**
     * Returns [inventoryConfig], first loading it from the config file
     * if it is not loaded yet and the file exists.
     */
    private suspend fun cacheAndReturnCachedAdsConfig() : InventoryConfig? {
        return withContext(Dispatchers.IO) {
            // The file is read only while nothing is loaded; a failed parse leaves the config
            // null, so the next call tries the file again.
            if (inventoryConfig == null && isCacheAvailable) {
                getConfigFile(context).inputStream().use {
                    runCatching {
                        inventoryConfig = tracker.fromJson(InventoryConfig::class.java, it.source().buffer())
                    }.onFailure {
                        NavidadLogs.getLogger().e(it.message)
                    }
                }
            }
            return@withContext inventoryConfig
        }
    }

    companion object {
        fun getConfigFile(context: Context) : File {
            // isCacheAvailable checks this same file, so both depend on this name.
            return File(context.filesDir, "adsConfig.json")
        }
    }
}
