/*
 * Runs every processor of a block without any condition and adds the wall time of each select call
 * to elapsedTime. Each processor is loaded with the current selection context and the block index.
 * A processor that loaded is prepared right away when its adapter asks for immediate preparation.
 * This class never assigns result or isActive, so its result stays null.
 */
package com.ixtenix.inventory.navidad.core.selection.blocks

import adconfig.AdFetchTask
import adconfig.AdRequest2
import android.app.Activity
import com.ixtenix.inventory.navidad.core.AdSelectors
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.core.selection.blocks.BlockLoadingStatus.LOAD
import com.ixtenix.inventory.navidad.core.selection.processors.AdSelectorProcessor
import com.ixtenix.inventory.navidad.o7.config.BlockConfigurationItem
import app.logging.NavidadLogs
import kotlin.time.measureTime

internal class OfflineMediationBlock(
    blockType: MediationBlockType,
    blockConfigurationItem: BlockConfigurationItem,
    index: Int,
    selector: AdSelectors,
    adAdapters: List<AdAdapter>,
    processors: List<AdSelectorProcessor>?
) : AbstractMediationBlock(
    blockType,
    blockConfigurationItem,
    index,
    selector,
    adAdapters, processors,
) {
    override fun select(
        activity: Activity,
        selectionContext: AdRequest2,
        selectorControllerContext: AdFetchTask,
        previousResult: MediationBlockResult?
    ) {
        // Adds to the running total rather than replacing it, so elapsedTime sums all select
        // calls.
        elapsedTime += measureTime {
            super.select(activity, selectionContext, selectorControllerContext, previousResult)
        }
    }

    /**
     * Passes the context, possibly already replaced by an earlier adapter's session, plus the
     * block index; the remaining four arguments are null.
     */
    override fun loadProcessor(
        processor: AdSelectorProcessor,
        selectorControllerContext: AdFetchTask,
        activity: Activity
    ): AdSelectorProcessor.States =
        processor.select(
            newSelectionContext, selectorControllerContext, activity, index, null, null, null, null
        )


    override fun handleLoadedState(
        processor: AdSelectorProcessor,
        processorState: AdSelectorProcessor.States
    ) {
        // Only a processor that reached the loaded state and whose adapter wants immediate
        // preparation is prepared; all others are left as they are.
        if (processorState != AdSelectorProcessor.States.loaded ||
            !processor.adAdapter.shouldPrepareImmediately()
        ) {
            return
        }

        NavidadLogs.getLogger().debug(
            "Prepare Offline: ${processor.adUnits.type}" +
                    "/${type}@"
        )
        processor.prepare()
    }

    /**
     * Always returns LOAD, so each select call drains the whole list; the adapter check only adds
     * a log line.
     */
    override fun checkProcessor(processor: AdSelectorProcessor): BlockLoadingStatus {
        val adapter = processor.adAdapter
        if (adapter?.shouldPrepareImmediately() == true) {
            NavidadLogs.getLogger().debug(
                "Score will be processed in batch: ${processor.adUnits.type} " +
                    "/$type@${this.name}"
            )
        }
        return LOAD
    }
}
