/*
 * Drives DefaultAdAdapterRegistry with fake factories made by factory(), which record each
 * createAdapter call in built and return a proxy adapter. The fixtures describe one banner unit
 * whose dynamic mediation selector lists three configs, and each test checks which adapters come
 * back and what built recorded.
 */
package ads.adapter

import ads.selection2.AdAdapterFactory
import ads.selection2.WeakReferenceHolder
import android.app.Activity
import com.ixtenix.inventory.api.core.AdTypes
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.AppServices
import com.ixtenix.inventory.navidad.core.AdSelectors
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.core.common.CoroutinesTaskExecutor
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService
import com.ixtenix.inventory.navidad.o7.be.AdAdapterFactoryImpls
import com.ixtenix.inventory.navidad.o7.config.AdAdapterConfig
import com.ixtenix.inventory.navidad.o7.config.AdSelectorConfig
import com.ixtenix.inventory.navidad.o7.config.AdUnitConfig
import com.ixtenix.inventory.navidad.o7.config.BlockConfigurationItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy

/** The registry builds a unit's adapters through the factory that supports each config. */
@RunWith(RobolectricTestRunner::class)
class AdAdapterRegistryTest {
    /**
     * Both scope and dispatcher are Unconfined, so any work they start begins at once in the
     * calling thread.
     */
    private val executor: TaskExecutorService =
        CoroutinesTaskExecutor(CoroutineScope(Dispatchers.Unconfined), Dispatchers.Unconfined)
    /**
     * JUnit makes a new test instance for each test, so each test starts with an empty list.
     */
    private val built = mutableListOf<String>()

    private fun factory(network: String?) = object : AdAdapterFactory {
        // Accepts a config only when the id matches network, ignoring case, and the implementation
        // is OFFLINE; with a null network, a non-null id never matches.
        override fun supports(providerId: String?, impl: AdAdapterFactoryImpls?) =
            providerId.equals(network, true) && impl == AdAdapterFactoryImpls.OFFLINE
        override fun createAdapter(adType: AdTypes, executor: TaskExecutorService, config: AdAdapterConfig,
            selectorConfig: AdSelectorConfig, holder: WeakReferenceHolder): AdAdapter {
            // Records the ad type, the provider id and whether the holder still refers to an
            // object, for example "BANNER offline true".
            built += "${adType.name} ${config.adProviderId} ${holder.reference?.get() != null}"
            // The proxy answers getAdProviderId with the config's id and every other method with
            // null.
            return Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AdAdapter::class.java)) { _, m, _ ->
                if (m.name == "getAdProviderId") config.adProviderId else null } as AdAdapter
        }
    }

    private fun adapter(provider: String, sdk: String, impl: String, active: Boolean = true) =
        AdAdapterConfig(adProviderId = provider, sdkId = sdk, factoryImplementation = impl, ext = null,
            adExpiryIntervalSeconds = null, isActive = active)

    /**
     * The first config's sdk "outfit7" matches factory("Outfit7") only because the comparison
     * ignores case; the second has the unsupported DEFAULT implementation, and the third is
     * inactive.
     */
    private val configs = listOf(adapter("offline", "outfit7", "OFFLINE"), adapter("other", "Unknown", "DEFAULT"),
        adapter("off2", "Outfit7", "OFFLINE", active = false))
    private val selectorConfig = AdSelectorConfig(adAdapterConfig = configs)
    /**
     * The unit's map holds only the dynamic mediation selector, and the unit's default banner id
     * is why built shows BANNER.
     */
    private val unit = AdUnitConfig(mapOf("dynamic_mediation_01" to selectorConfig), id = AdUnits.DEFAULT_BANNER.id)
    private val appServices = AppServices(null, null, null, null, null, executor)
    private val registry = DefaultAdAdapterRegistry(appServices, listOf(factory("Outfit7")))

    // Only the enabled config whose network and implementation a factory supports gets an adapter;
    // the unknown network and the disabled config are skipped. The unit's adapters hold the activity.
    @Test
    fun buildsTheSupportedAdaptersOfTheUnitsSelector() {
        val activity = Robolectric.buildActivity(Activity::class.java).create().get()
        val adapters = registry.getAdAdapters(unit, AdSelectors.DYNAMIC_MEDIATION_01, executor, activity)
        assertEquals(listOf("offline"), adapters.map { it.adProviderId })
        assertEquals(listOf("BANNER offline true"), built)
        // The hybrid selector is absent from the unit's map, so the registry returns an empty
        // list.
        assertEquals(emptyList<AdAdapter>(), registry.getAdAdapters(unit, AdSelectors.HYBRID_MEDIATION_01, executor, activity))
    }

    // A mediation block's adapters come from the block's own active configs, with no activity.
    @Test
    fun buildsTheAdaptersOfABlock() {
        // Reversed, so the inactive and unsupported configs come before the supported one.
        val block = BlockConfigurationItem(implementationId = "offline", adAdapterConfig = configs.reversed())
        assertEquals(listOf("offline"), registry.createAdapters(block, unit, selectorConfig, executor).map { it.adProviderId })
        // No activity was passed, so the holder refers to nothing and built ends in false.
        assertEquals(listOf("BANNER offline false"), built)
    }

    // A config no listed factory supports goes to the default factory, when there is one.
    @Test
    fun theDefaultFactoryBuildsWhatNoOtherSupports() {
        val activity = Robolectric.buildActivity(Activity::class.java).create().get()
        // factory(null) supports no config that has an id, so only the registry's fallback path
        // can make it build "other".
        val withDefault = DefaultAdAdapterRegistry(appServices, listOf(factory("Outfit7")), factory(null))
        // Results keep the configs' order: "offline" from the listed factory, then "other" from
        // the default; the inactive third config is still skipped.
        assertEquals(listOf("offline", "other"),
            withDefault.getAdAdapters(unit, AdSelectors.DYNAMIC_MEDIATION_01, executor, activity).map { it.adProviderId })
    }
}
