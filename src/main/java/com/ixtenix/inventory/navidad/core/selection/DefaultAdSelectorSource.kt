/*
 * Assembles the parts of an ad selection from configuration by handing each request to one of
 * three injected factories. Stop conditions and processors pass straight through. Selectors are
 * built per selector config of an ad unit. Each built selector receives this source, so it can ask
 * it for stop conditions and processors later.
 */
package com.ixtenix.inventory.navidad.core.selection

import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.core.common.TaskExecutor
import com.ixtenix.inventory.navidad.core.selection.processors.AdSelectorProcessor
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig
import factories.AdSelectorFactory
import ad.factory.AdSelectorProcessorFactory
import ad.factory.StopConditionMapper
import app.stop.StopCondition
import logs.LoggerProvider

class DefaultAdSelectorSource(
    val adSelectorFactory: AdSelectorFactory,
    val stopConditionFactory: StopConditionMapper,
    val adSelectorProcessorFactory: AdSelectorProcessorFactory
) : AdSelectorSource {
    /**
     * The mapper alone derives the conditions from the selector config; this method only adds
     * entry and exit logging.
     */
    override fun getStopConditions(config: NavidAdConfig.AdSelectorConfig): List<StopCondition> {
        LoggerProvider.getLogger().log("getStopConditions() - Entry")
        val stopConditions = stopConditionFactory.createStopConditions(config)
        LoggerProvider.getLogger().logFormat("getStopConditions(Selectors - {}) - Exit", stopConditions.toString())
        return stopConditions
    }

    override fun createProcessors(
        config: NavidAdConfig.AdSelectorConfig,
        adUnit: AdUnits,
        adAdapters: List<AdAdapter>,
        taskExecutorService: TaskExecutor
    ): List<AdSelectorProcessor> {
        return adSelectorProcessorFactory.createSelectorProcessors(
            config,
            adUnit,
            adAdapters,
            taskExecutorService
        )
    }

    /**
     * Unlike createProcessors, every argument may be null, and the nulls go to the factory
     * unchanged.
     */
    override fun createBlockProcessors(
        blockConfig: NavidAdConfig.BlockItemConfig?,
        adUnits: AdUnits?,
        adAdapters: List<AdAdapter>?,
        taskExecutor: TaskExecutor?
    ): List<AdSelectorProcessor> {
        return adSelectorProcessorFactory.createBlockProcessors(blockConfig, adUnits, adAdapters, taskExecutor)
    }

    /**
     * The same three arguments are handed on, but in a different order from this signature's
     * order.
     */
    override fun getAdSelectors(
        config: NavidAdConfig.AdUnitConfig?,
        adUnit: AdUnits,
        taskExecutorService: TaskExecutor
    ): List<AdSelector> {
        LoggerProvider.getLogger().log("getAdSelectors() - Entry")
        val adSelectors = getAdSelectorsByUnitType(adUnit, config, taskExecutorService)
        LoggerProvider.getLogger().logFormat("getAdSelectors(Selectors - {}) - Exit", adSelectors)
        return adSelectors
    }

    /**
     * For each selector config, the class-level AdSelectorFactory.findAdSelectors resolves its id.
     * A config whose id does not resolve is skipped. A config whose createSelector call returns
     * null is also skipped. So two configs, one with an unknown id, yield at most one selector.
     */
    fun getAdSelectorsByUnitType(
        adUnit: AdUnits?,
        adUnitConfig: NavidAdConfig.AdUnitConfig?,
        taskExecutorService: TaskExecutor?
    ): List<AdSelector> {
        // A null unit config, or a null selector config map, gives an empty list through orEmpty
        // rather than null.
        val unitSelectors = if (adUnitConfig != null) {
            adUnitConfig.adSelectorConfigs?.values?.mapNotNull { adSelectorConfig ->
                AdSelectorFactory.findAdSelectors(adSelectorConfig.getId())?.let { adSelectors ->
                    adSelectorFactory.createSelector(
                        adSelectors,
                        taskExecutorService,
                        adUnitConfig,
                        adSelectorConfig,
                        adUnit,
                        this
                    )
                }
            }
        } else {
            null
        }.orEmpty()
        LoggerProvider.getLogger().log("getAdSelectorsByUnitType() - No config")
        return unitSelectors
    }
}
