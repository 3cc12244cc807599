/*
 * Answers persistence queries from an Android context, a remote config and environment info that
 * initialize stores. The inventory config arrives separately through setInventoryConfig and is
 * read through getInventoryConfig, which getConfig polls until it returns non-null. Call
 * initialize first, because most methods read fields that are unset until then and would throw.
 */
package com.ixtenix.inventory.navidad.o7.services

import android.content.Context
import ads.json.JsonConverter
import ads.json.MoshiHolder
import app.config.ServiceUrls
import com.ixtenix.felis.core.FelisLocator
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.info.EnvironmentInfo
import com.ixtenix.inventory.navidad.o7.config.InventoryConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlin.time.Duration.Companion.milliseconds

abstract class PersistenceServiceBase : PersistenceService {

    private lateinit var context: Context
    private lateinit var felisConfig: Config
    private lateinit var environmentInfo: EnvironmentInfo

    private var inventoryConfig: InventoryConfig? = null

    // Polls until a usable inventory config has been set, then checks once more.
    override suspend fun getConfig(): InventoryConfig? {
        return withContext(Dispatchers.Default) {
            // Makes up to 100 tries 100 ms apart, so it waits about ten seconds at most. It
            // returns null if no config with a matching version has been set by the final check.
            repeat(100) {
                getInventoryConfig()?.let {
                    return@withContext it
                }
                delay(retryDelay)
            }
            getInventoryConfig()
        }
    }
    override suspend fun getConfigValue(): Any? {
        return felisConfig.fetchRemote()
    }
    override suspend fun getReportingId(): String? {
        return felisConfig.getAnalytics()?.reportingId
    }
    override fun initialize(context: Context, felisConfig: Config, environmentInfo: EnvironmentInfo) {
        setContext(context)
        this.felisConfig = felisConfig
        this.environmentInfo = environmentInfo
    }
    override suspend fun getUserCountryCode(): String? {
        // Falls back to the environment's country code when the general section or its client code
        // is null.
        return felisConfig.getGeneral()?.clientCountryCode ?: environmentInfo.countryCode
    }
    override suspend fun getServiceUrls(): ServiceUrls? = felisConfig.getServiceUrls()
    // The app's session, which the realtime events carry.
    override fun getSessionId(): String? = FelisLocator.session.id.toString()
    // Only a config made for this Navidad version is used.
    override fun getInventoryConfig(): InventoryConfig? {
        return inventoryConfig?.takeIf { it.navidadVersion == "9.0.1" }
    }
    suspend fun getAppQualityTrackingId(): String? = felisConfig.getAds()?.adQualityTrackingId
    fun getContext(): Context = context
    fun getTracker(): JsonConverter = MoshiHolder.moshi
    fun setContext(context: Context) {
        this.context = context
    }
    /**
     * Passing null clears the config, so later getConfig calls wait their full retry span and then
     * return null.
     */
    open fun setInventoryConfig(inventoryConfig: InventoryConfig?) {
        this.inventoryConfig = inventoryConfig
    }
    companion object {
        private val retryDelay = 100.milliseconds
    }
}
