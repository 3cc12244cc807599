/*
 * Builds ad selectors, stop conditions and selector processors by handing each request to one of
 * three injected factories, with trace logging around the work. Selector creation resolves each
 * configured selector name to a type and drops names that don't resolve. The service itself is
 * passed to every selector it creates. Null factory results for processors become empty lists. The
 * service keeps no state beyond the factories, so its methods can be called in any order.
 */
package com.ixtenix.inventory.navidad.core.selection

import ad.factory.StopConditionMapper
import ads.selection2.AdSelectorFactory
import ads.selection2.AdSelectorProcessorFactory
import app.logging.NavidadLogs
import app.navidad.stop.StopCondition
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService
import com.ixtenix.inventory.navidad.core.selection.processors.AdSelectorProcessor
import com.ixtenix.inventory.navidad.o7.config.AdSelectorConfig
import com.ixtenix.inventory.navidad.o7.config.AdUnitConfig
import com.ixtenix.inventory.navidad.o7.config.BlockConfigurationItem

internal class DefaultSelectionService(
    private val adSelectorFactory: AdSelectorFactory,
    private val stopConditionFactory: StopConditionMapper,
    private val adSelectorProcessorFactory: AdSelectorProcessorFactory,
) : AdSelectorRegistry {

    override fun createStopConditions(config: AdSelectorConfig): List<StopCondition> {
        NavidadLogs.getLogger().trace { "createStopConditions()" }
        val stopConditions = stopConditionFactory.createStopConditions(config)
        NavidadLogs.getLogger().trace { "Created stop conditions: $stopConditions" }
        // A null result from the mapper throws NullPointerException here instead of becoming an
        // empty list.
        return stopConditions!!
    }

    override fun createAdSelectors(
        config: AdUnitConfig?,
        adUnit: AdUnits,
        taskExecutorService: TaskExecutorService,
    ): List<AdSelector> {
        NavidadLogs.getLogger().trace { "createAdSelectors()" }
        val result = buildAdSelectors(adUnit, config, taskExecutorService)
        NavidadLogs.getLogger().trace { "Constructed ad selectors" }
        return result
    }

    override fun createSelectionProcessors(
        blockConfig: BlockConfigurationItem?,
        adUnit: AdUnits?,
        adAdapters: List<AdAdapter>?,
        taskExecutorService: TaskExecutorService?,
    ): List<AdSelectorProcessor> {
        // Nullable arguments are passed to the factory unchecked; its null (no adapters) is no processor.
        return adSelectorProcessorFactory.createBlockProcessors(blockConfig, adUnit, adAdapters, taskExecutorService).orEmpty()
    }

    override fun processAdapters(
        config: AdSelectorConfig,
        adUnit: AdUnits,
        adAdapters: List<AdAdapter>,
        taskExecutorService: TaskExecutorService,
    ): List<AdSelectorProcessor> {
        // As with block processors, a null from the factory becomes an empty list, so callers
        // never see null.
        return adSelectorProcessorFactory.createProcessors(config, adUnit, adAdapters, taskExecutorService).orEmpty()
    }

    private fun buildAdSelectors(
        adUnit: AdUnits,
        config: AdUnitConfig?,
        taskExecutorService: TaskExecutorService,
    ): List<AdSelector> {
        // A null config or null selector map yields an empty list. Each entry is split into its
        // name and its own config, and both are passed on together with the whole unit config.
        val adSelectors = config?.adSelectorConfigs?.mapNotNull { (selectorName, selectorInternalConfig) ->
            val selectorType = AdSelectorFactory.findSelectors(selectorName)
            // Unresolved names and null selectors are both dropped by mapNotNull, so two entries
            // where only one name resolves give one selector.
            selectorType?.let {
                adSelectorFactory.createAdSelector(it, taskExecutorService, config, selectorInternalConfig, adUnit, this)
            }
        }.orEmpty()
        NavidadLogs.getLogger().trace { "Built ad selectors" }
        return adSelectors
    }
}
