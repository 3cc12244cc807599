/*
 * Builds the mediation blocks for one ad selector, one per entry in its block config list. For
 * each entry it asks the adapter provider for that block's adapters and, only when the shared
 * selectors use split processors, asks the selector factory for processors built over those
 * adapters. It then maps the entry's implementation id to a MediationBlockType, and that type
 * picks which block class to construct. Every block gets the same selectors object, and every
 * block class gets the same constructor arguments.
 */
package com.ixtenix.inventory.navidad.core.selection.blocks

import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.core.AdSelectors
import com.ixtenix.inventory.navidad.core.common.TaskExecutor
import com.ixtenix.inventory.navidad.core.selection.AdSelectorFactory
import com.ixtenix.inventory.navidad.core.selection.processors.AdSelectorProcessor
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig
import ads.adapter.AdAdapterProvider
import logging.Logger2
import java.beans.PropertyChangeSupport

object BlockRegistry {
    fun createBlocks(
        adUnitConfig: NavidAdConfig.AdUnitConfig,
        config: NavidAdConfig.AdSelectorConfig,
        adapterRegistry: AdAdapterProvider,
        selectorRegistry: AdSelectorFactory,
        listenerBroadcast: PropertyChangeSupport,
        selectors: AdSelectors,
        adUnits: AdUnits,
        taskExecutorService: TaskExecutor
    ): List<MediationBlock> {
        // A null block config or a null config list gives an empty list. The index is the entry's
        // position in the config list, counted before unmatched entries are dropped, so indexes
        // can have gaps: entries [sdk_waterfall, bogus, offline] give blocks with indexes 0 and 2.
        return config.blockConfig?.blockConfigs?.mapIndexedNotNull { index, it ->
            val blockAdapters = adapterRegistry.createBlockAdapters(
                it,
                adUnitConfig,
                config,
                taskExecutorService,
                listenerBroadcast
            )

            Logger2.getLogger().debug("[BlockRegistry] - Ad adapters for block ${it.implementationId} - ${blockAdapters.size}")

            // When split processors are off, each block is built with null processors.
            val processors: List<AdSelectorProcessor>? = if (selectors.isSplitProcessors) {
                selectorRegistry.createBlockProcessors(
                    it,
                    adUnits,
                    blockAdapters,
                    taskExecutorService
                )
            } else {
                null
            }

            // Uppercases the id to find the constant, so "sdk_waterfall" becomes SDK_WATERFALL. An
            // id that matches no constant gives null, and that block is skipped.
            when (MediationBlockType.values().firstOrNull { type -> type.name == it.implementationId.uppercase() }) {
                // The four branches differ only in the block class and its type value.
                MediationBlockType.SDK_WATERFALL -> {
                    HeadMediationBlock(
                        type = MediationBlockType.SDK_WATERFALL,
                        blockConfig = it,
                        index = index,
                        selector = selectors,
                        adapters = blockAdapters,
                        processors = processors
                    )
                }

                MediationBlockType.TAIL_MEDIATION -> {
                    TailMediationBlock(
                        type = MediationBlockType.TAIL_MEDIATION,
                        blockConfig = it,
                        index = index,
                        selector = selectors,
                        adapters = blockAdapters,
                        processors = processors
                    )
                }

                MediationBlockType.HB_BIDDING -> {
                    HBBiddingMediationBlock(
                        type = MediationBlockType.HB_BIDDING,
                        blockConfig = it,
                        index = index,
                        selector = selectors,
                        adapters = blockAdapters,
                        processors = processors
                    )
                }

                MediationBlockType.OFFLINE -> {
                    OfflineMediationBlock(
                        type = MediationBlockType.OFFLINE,
                        blockConfig = it,
                        index = index,
                        selector = selectors,
                        adapters = blockAdapters,
                        processors = processors
                    )
                }
                null -> null
            }
        } ?: emptyList()
    }
}
