/*
 * Builds one mediation block for each active configuration item. Each block gets its adapters, its
 * processors when the selector splits processors, and its position in the active list. The item's
 * implementationId picks the block class. Items whose id matches no handled type are dropped, and
 * a missing block configuration yields an empty list.
 */
package com.ixtenix.inventory.navidad.core.selection.blocks

import ads.adapter.AdAdapterRegistry
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.core.AdSelectors
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService
import com.ixtenix.inventory.navidad.core.selection.AdSelectorRegistry
import com.ixtenix.inventory.navidad.o7.config.AdSelectorConfig
import com.ixtenix.inventory.navidad.o7.config.AdUnitConfig
import app.logging.NavidadLogs

internal object MediationBlockFactory {
    fun createBlocks(
        adUnitConfig: AdUnitConfig,
        adSelectorConfig: AdSelectorConfig,
        adAdapterRegistry: AdAdapterRegistry,
        adSelectorRegistry: AdSelectorRegistry,
        selector: AdSelectors,
        adUnit: AdUnits,
        taskExecutorService: TaskExecutorService
    ): List<AbstractMediationBlock> {
        val blocks = mutableListOf<AbstractMediationBlock>()
        val adapterConfigList = adSelectorConfig.blockConfiguration?.activeItems ?: return emptyList()
        for (index in adapterConfigList.indices) {
            val blockItem = adapterConfigList[index]
            // Adapters and processors are created before the type is checked, so they are made
            // even for items that end up skipped.
            val blockAdapters = adAdapterRegistry.createAdapters(
                blockItem, adUnitConfig, adSelectorConfig, taskExecutorService
            )
            NavidadLogs.getLogger().debug("Added adapters for impl '${blockItem.implementationId}': ${blockAdapters.size}")
            // Without split processors, blocks get null, and their select returns at once with a
            // null result.
            val processors = if (selector.isSplitProcessors()) {
                adSelectorRegistry.createSelectionProcessors(blockItem, adUnit, blockAdapters, taskExecutorService)
            } else {
                null
            }
            // implementationId must match a MediationBlockType name, ignoring case. Otherwise
            // no block is made for that item.
            val type = MediationBlockType.values().firstOrNull { it.name == blockItem.implementationId.uppercase() } ?: continue
            // Types not listed here map to null and are left out; index still counts every item,
            // so the kept blocks can have gaps in their indices.
            val block: AbstractMediationBlock? = when (type) {
                MediationBlockType.HB_BIDDING -> HBBiddingMediationBlock(type,  blockItem, index, selector, blockAdapters, processors)
                MediationBlockType.SDK_WATERFALL -> SdkWaterfallMediationBlock(type, blockItem, index, selector, blockAdapters, processors)
                MediationBlockType.TAIL_MEDIATION -> SelectionMediationBlock(type, blockItem, index, selector, blockAdapters, processors)
                MediationBlockType.OFFLINE -> OfflineMediationBlock(type, blockItem, index, selector, blockAdapters, processors)
                else -> null
            }
            if (block != null) {
                blocks.add(block)
            }
        }

        return blocks
    }
}
