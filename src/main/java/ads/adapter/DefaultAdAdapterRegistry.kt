package ads.adapter

import ads.selection2.AdAdapterFactory
import ads.selection2.WeakReferenceHolder
import android.app.Activity
import app.logging.NavidadLogs
import com.ixtenix.inventory.navidad.AppServices
import com.ixtenix.inventory.navidad.core.AdSelectors
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService
import com.ixtenix.inventory.navidad.o7.be.AdAdapterFactoryImpls
import com.ixtenix.inventory.navidad.o7.config.AdAdapterConfig
import com.ixtenix.inventory.navidad.o7.config.AdSelectorConfig
import com.ixtenix.inventory.navidad.o7.config.AdUnitConfig
import com.ixtenix.inventory.navidad.o7.config.BlockConfigurationItem
import java.lang.ref.WeakReference

/**
 * The adapter registry all selector controllers share. Each enabled adapter config is built by the
 * first of [adapterFactories] that supports its SDK id and factory implementation, else by
 * [defaultFactory] (the factory of the networks the app hands in, which claims none itself);
 * configs left without a factory, or whose factory builds nothing, are skipped and named once per
 * ad unit in a warning.
 */
class DefaultAdAdapterRegistry @JvmOverloads constructor(
    private val appServices: AppServices,
    private val adapterFactories: List<AdAdapterFactory> = emptyList(),
    private val defaultFactory: AdAdapterFactory? = null,
) : AdAdapterRegistry {

    /** Unit ids already warned about, so a unit's missing adapters are named only once. */
    private val reportedUnitIds = mutableListOf<String>()

    override fun getAdAdapters(
        adUnitConfig: AdUnitConfig,
        selectorType: AdSelectors,
        taskExecutorService: TaskExecutorService,
        activity: Activity,
    ): List<AdAdapter> {
        // No config for the selector's system name means no adapters.
        val selectorConfig = adUnitConfig.adSelectorConfigs[selectorType.systemName] ?: return emptyList()
        return createAdapters(adUnitConfig, selectorConfig, selectorConfig.enabledAdAdapterConfigs(), taskExecutorService, activity)
    }

    override fun createAdapters(
        blockConfig: BlockConfigurationItem,
        adUnitConfig: AdUnitConfig,
        adSelectorConfig: AdSelectorConfig,
        taskExecutorService: TaskExecutorService,
    ): List<AdAdapter> =
        // Block adapters get no activity.
        createAdapters(adUnitConfig, adSelectorConfig, blockConfig.activeAdAdapterConfigs, taskExecutorService, null)

    private fun createAdapters(
        adUnitConfig: AdUnitConfig,
        selectorConfig: AdSelectorConfig,
        adapterConfigs: List<AdAdapterConfig>,
        taskExecutorService: TaskExecutorService,
        activity: Activity?,
    ): List<AdAdapter> {
        val adType = adUnitConfig.adUnits.type
        val adAdapters = ArrayList<AdAdapter>()
        val missingImplementations = ArrayList<String>()
        for (adapterConfig in adapterConfigs) {
            val impl = AdAdapterFactoryImpls.convertFromBeToType(adapterConfig.factoryImplementation)
            // Each adapter gets its own holder; the activity is held weakly so adapters do not
            // keep it from being collected.
            val holder = WeakReferenceHolder()
            if (activity != null) holder.setReference(WeakReference(activity))
            val adapter = findFactory(adapterConfig.sdkId, impl)
                ?.createAdapter(adType, taskExecutorService, adapterConfig, selectorConfig, holder)
            if (adapter != null) {
                adAdapters.add(adapter)
            } else {
                missingImplementations.add(adapterConfig.adProviderId)
            }
        }
        if (missingImplementations.isNotEmpty() && adUnitConfig.id !in reportedUnitIds) {
            reportedUnitIds.add(adUnitConfig.id)
            NavidadLogs.getLogger().warn("${adUnitConfig.id} is missing adapter implementations for: $missingImplementations")
        }
        NavidadLogs.getLogger().debug("Adapters of ${adUnitConfig.id}: ${adAdapters.size}")
        return adAdapters
    }

    /** The first factory that supports the SDK id and implementation, in list order, else the default. */
    private fun findFactory(sdkId: String, impl: AdAdapterFactoryImpls): AdAdapterFactory? =
        adapterFactories.firstOrNull { it.supports(sdkId, impl) } ?: defaultFactory
}
