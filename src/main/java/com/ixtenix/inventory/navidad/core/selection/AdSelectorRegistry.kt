package com.ixtenix.inventory.navidad.core.selection

import app.navidad.stop.StopCondition
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService
import com.ixtenix.inventory.navidad.core.selection.processors.AdSelectorProcessor
import com.ixtenix.inventory.navidad.o7.config.AdSelectorConfig
import com.ixtenix.inventory.navidad.o7.config.AdUnitConfig
import com.ixtenix.inventory.navidad.o7.config.BlockConfigurationItem

/**
 * Builds what one selection of an ad unit runs with: its selectors, each selector's stop
 * conditions and the processors over its adapters. DefaultSelectionService is the implementation.
 */
interface AdSelectorRegistry {
    fun createStopConditions(config: AdSelectorConfig): List<StopCondition>

    fun createAdSelectors(
        config: AdUnitConfig?,
        adUnit: AdUnits,
        taskExecutorService: TaskExecutorService,
    ): List<AdSelector>

    /** Processors of one block of a block-mediation selector. */
    fun createSelectionProcessors(
        blockConfig: BlockConfigurationItem?,
        adUnit: AdUnits?,
        adAdapters: List<AdAdapter>?,
        taskExecutorService: TaskExecutorService?,
    ): List<AdSelectorProcessor>

    /** Processors of a selector whose type splits its adapters into processors. */
    fun processAdapters(
        config: AdSelectorConfig,
        adUnit: AdUnits,
        adAdapters: List<AdAdapter>,
        taskExecutorService: TaskExecutorService,
    ): List<AdSelectorProcessor>
}
