/*
 * Keeps the inventory config in memory and in a JSON file, doing all file and parsing work on the
 * IO dispatcher. saveConfig parses an incoming stream, stamps navidadVersion, stores the result
 * and writes it to the file. cacheConfig fills an empty in-memory slot from that file. Both log
 * failures instead of throwing and return whatever config is held afterwards.
 */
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
    override fun onError(throwable: Throwable) {

    }

    override suspend fun saveConfig(stream: InputStream): InventoryConfig? =
        saveAndReturnSavedAdsConfig(stream)

    override suspend fun cacheConfig(): InventoryConfig? =
        cacheAndReturnCachedAdsConfig()

    override fun getCachedConfig(): InventoryConfig? = getInventoryConfig()

    override val isCacheAvailable: Boolean get() = getConfigFile(getContext()).exists()

    /**
     * Parses the config from [stream], which is closed afterwards, and writes it to the config file.
     */
    private suspend fun saveAndReturnSavedAdsConfig(
        stream: InputStream
    ) : InventoryConfig? {
        return withContext(Dispatchers.IO) {
            // use closes the incoming stream whether parsing succeeds or fails.
            stream.use { stream ->
                runCatching {
                    // If parsing throws, the previously held config is kept and the file isn't
                    // rewritten.
                    setInventoryConfig((getTracker().readFrom(InventoryConfig::class.java, stream.source().buffer()) as InventoryConfig?)
                        ?.apply { navidadVersion = "9.0.1" })

                    getConfigFile(getContext()).outputStream().use {
                        // Serializes the config just stored, with its stamped version, not the raw
                        // input.
                        val config = getTracker().toJson(InventoryConfig::class.java, getInventoryConfig())
                        it.write(config.toByteArray())
                    }
                }.onFailure {
                    NavidadLogs.getLogger().e(it.message)
                }
            }
            return@withContext getInventoryConfig()
        }
    }

    /**
     * Returns [inventoryConfig], first loading it from the config file
     * if it is not loaded yet and the file exists.
     */
    private suspend fun cacheAndReturnCachedAdsConfig() : InventoryConfig? {
        return withContext(Dispatchers.IO) {
            // A config already in memory wins; the file is read only when nothing is held and the
            // file exists.
            if (getInventoryConfig() == null && isCacheAvailable) {
                getConfigFile(getContext()).inputStream().use {
                    runCatching {
                        setInventoryConfig(getTracker().readFrom(InventoryConfig::class.java, it.source().buffer()) as InventoryConfig?)
                    }.onFailure {
                        NavidadLogs.getLogger().e(it.message)
                    }
                }
            }
            return@withContext getInventoryConfig()
        }
    }

    companion object {
        fun getConfigFile(context: Context) : File {
            // Save and load both use this single path, so each save replaces the earlier file.
            return File(context.filesDir, "adsConfig.json")
        }
    }
}
