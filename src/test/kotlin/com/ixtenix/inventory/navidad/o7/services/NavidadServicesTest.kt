package com.ixtenix.inventory.navidad.o7.services

import app.bidding.AdProviderDescriptor
import app.config.ServiceUrls
import com.a11.compliance.api.service.networking.NetworkRequestType
import com.ixtenix.felis.core.info.EnvironmentInfo
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.inventory.api.core.AdTypes
import com.ixtenix.inventory.navidad.o7.config.InventoryConfig
import java.io.ByteArrayInputStream
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The ad SDK's own services: the config it keeps and the ad providers the app hands it. */
@RunWith(RobolectricTestRunner::class)
class NavidadServicesTest {
    private fun persistence() = NavidadPersistenceService().apply { setContext(RuntimeEnvironment.getApplication()) }

    // A config from the backend is stamped with this SDK's version and kept on disk, where a new
    // service finds it; a config made for another version counts as none.
    @Test
    fun theFetchedConfigIsKeptForThisVersionOnly() = runBlocking {
        persistence().saveConfig("""{"nAV":"1.0","nAC":{}}""".byteInputStream())
        val fresh = persistence()
        assertEquals(true, fresh.isCacheAvailable)
        assertEquals("9.0.1", fresh.cacheConfig()?.navidadVersion)
        fresh.setInventoryConfig(InventoryConfig("8.0"))
        assertNull(fresh.getInventoryConfig())
    }

    private fun provider(network: String) = object : AdProviderDescriptor {
        override val networkName = network
        override val adType = AdTypes.INTERSTITIAL
        override val formatName = "interstitial"
        override val placement = "DEFAULT"
        override val isPreloadEnabled = true
        override fun create(placements: Map<String, String>, payload: Map<String, Any>, logAd: Boolean) = Unit
    }

    // Providers are found by network, ad type, placement and format; a second one under the same
    // keys is ignored.
    @Test
    fun providersAreFoundByTheirKeysAndRegisteredOnce() {
        val registry = AdapterProxyRegistry()
        val first = provider("Net")
        registry.register(first)
        registry.register(provider("Net"))
        assertSame(first, registry.find("Net", AdTypes.INTERSTITIAL, "DEFAULT", "interstitial"))
        assertNull(registry.find("Net", AdTypes.REWARDED, "DEFAULT", "interstitial"))
    }

    // An event pinged to the analytics endpoint closes the answer's stream, so its connection is
    // released.
    @Test
    fun aSentEventReleasesItsAnswer() = runBlocking {
        var closed = false
        val answer = object : ByteArrayInputStream(ByteArray(0)) { override fun close() { closed = true } }
        val networking = object : NetworkingService {
            override suspend fun fetch(type: NetworkRequestType, url: String, body: String?, headers: Map<String, String>,
                params: Map<String, String>, contentType: String?) = answer
        }
        val urls = object : NavidadPersistenceService() {
            override suspend fun getServiceUrls() = ServiceUrls(null, listOf("http://127.0.0.1/events"),
                null, null, null, null, null, null, null, null, null, null, null, null)
        }
        val online = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ConnectivityObserver::class.java)) { _, _, _ -> true } as ConnectivityObserver
        val environment = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(EnvironmentInfo::class.java)) { _, _, _ -> null } as EnvironmentInfo
        RealtimeEventsService(networking, urls, online, environment, CoroutineScope(Dispatchers.Unconfined))
            .discoverOpenConnection(mutableMapOf("e" to "ad-shown"))
        assertTrue(closed)
    }
}
