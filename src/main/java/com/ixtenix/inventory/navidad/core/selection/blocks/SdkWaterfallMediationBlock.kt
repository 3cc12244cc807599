/*
 * Runs a waterfall of processors that stops at the first one that loads, and measures the time
 * each select call takes. In the FIRST iteration, each processor must reach the weighted clearing
 * value of the previous result before it is loaded. A miss stops the block with the rest of the
 * processors still pending. A successful load records the processor and its adapter score as the
 * result and marks the block active, which makes the next check stop.
 */
package com.ixtenix.inventory.navidad.core.selection.blocks

import adconfig.AdFetchTask
import adconfig.AdRequest2
import android.app.Activity
import com.ixtenix.inventory.navidad.core.AdSelectors
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.core.selection.blocks.BlockIteration.FIRST
import com.ixtenix.inventory.navidad.core.selection.blocks.BlockLoadingStatus.LOAD
import com.ixtenix.inventory.navidad.core.selection.blocks.BlockLoadingStatus.STOP
import com.ixtenix.inventory.navidad.core.selection.processors.AdSelectorProcessor
import com.ixtenix.inventory.navidad.o7.config.BlockConfigurationItem
import app.logging.NavidadLogs
import kotlin.time.measureTime

internal class SdkWaterfallMediationBlock(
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
    adAdapters,
    processors
) {

    override fun select(
        activity: Activity,
        selectionContext: AdRequest2,
        selectorControllerContext: AdFetchTask,
        previousResult: MediationBlockResult?
    ) {
        // Adds to the running total, so elapsedTime sums every select call on this block.
        elapsedTime += measureTime {
            super.select(activity, selectionContext, selectorControllerContext, previousResult)
        }
    }


    override fun loadProcessor(
        processor: AdSelectorProcessor,
        selectorControllerContext: AdFetchTask,
        activity: Activity
    ): AdSelectorProcessor.States =
        processor.select(
            newSelectionContext,
            selectorControllerContext,
            activity, index, null, null, null, null
        )

    override fun checkProcessor(processor: AdSelectorProcessor): BlockLoadingStatus {
        // Once a processor has loaded, the block is active, so in the FIRST iteration the
        // remaining processors are kept for a later call.
        if (iteration == FIRST && isActive) {
            return STOP
        }
        // For example, with a previous clearing value of 2.0 and a weight of 1.0, a score of 2.5
        // loads. A score of 1.0 stops the loop and leaves this processor and the later ones
        // pending.
        if (iteration == FIRST && !processor.isScoreAboveThreshold(
                type,
                previousResult,
                weight
            )
        ) {
            NavidadLogs.getLogger().debug(
            "Next decision if: ${processor.adUnits.type}" +
                    "/${type}@${processor.adAdapter.adProviderId}"
            )
            return STOP
        }

        return LOAD
    }

    override fun handleLoadedState(
        processor: AdSelectorProcessor,
        processorState: AdSelectorProcessor.States
    ) {
        // A processor that did not load leaves result and isActive unchanged, so the loop moves on
        // to the next one.
        if (processorState != AdSelectorProcessor.States.loaded) {
            return
        }
        NavidadLogs.getLogger().debug(
            "N decided before: ${processor.adUnits.type}" +
                    "/${type}@${processor.adAdapter.adProviderId}."
        )
        // The clearing value is the adapter's score, which the queue later compares across blocks.
        result = MediationBlockResult(
            processor, processor.adAdapter?.score, newSelectionContext
        )
        isActive = true
    }

}
