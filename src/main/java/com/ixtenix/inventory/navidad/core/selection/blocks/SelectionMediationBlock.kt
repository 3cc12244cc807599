/*
 * Runs one selection pass of a mediation block over its processors. checkProcessor decides whether
 * a processor loads, and loadProcessor forwards the load with the block's index, its weight and
 * the previous block's winning processor. handleLoadedState stores a result when a processor
 * reports loaded. select adds the time spent inside the base class's select to elapsedTime.
 */
package com.ixtenix.inventory.navidad.core.selection.blocks

import adconfig.AdFetchTask
import adconfig.AdRequest2
import android.app.Activity
import com.ixtenix.inventory.navidad.core.AdSelectors
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.core.selection.processors.AdSelectorProcessor
import com.ixtenix.inventory.navidad.o7.config.BlockConfigurationItem
import kotlin.time.measureTime

class SelectionMediationBlock(
    blockType: MediationBlockType,
    blockConfigurationItem: BlockConfigurationItem,
    index: Int,
    selector: AdSelectors,
    adAdapters: List<AdAdapter>,
    processors: List<AdSelectorProcessor>?
) : AbstractMediationBlock(blockType, blockConfigurationItem, index, selector, adAdapters, processors) {

    // Processors are skipped only when the previous result came from tail mediation
    override fun checkProcessor(processor: AdSelectorProcessor): BlockLoadingStatus =
        if (previousResult?.mostValuableProcessor?.type != AdSelectorProcessor.Types.tailMediation) {
            // A null previous result, or a winning processor with no type, also counts as not tail
            // mediation, so the processor loads.
            BlockLoadingStatus.LOAD
        } else {
            BlockLoadingStatus.SKIP
        }

    /**
     * The fifth and seventh arguments are always null. The previous block's winning processor is
     * passed on, or null when there was no previous result.
     */
    override fun loadProcessor(
        processor: AdSelectorProcessor,
        selectorControllerContext: AdFetchTask,
        activity: Activity
    ): AdSelectorProcessor.States = processor.select(
        newSelectionContext,
        selectorControllerContext,
        activity,
        index,
        null,
        previousResult?.mostValuableProcessor,
        null,
        weight
    )

    override fun select(
        activity: Activity,
        selectionContext: AdRequest2,
        selectorControllerContext: AdFetchTask,
        previousBlockResult: MediationBlockResult?
    ) {
        // The += adds to elapsedTime on every call, so the block holds the total across all select
        // calls rather than only the last one.
        elapsedTime += measureTime {
            super.select(activity, selectionContext, selectorControllerContext, previousBlockResult)
        }
    }

    override fun handleLoadedState(processor: AdSelectorProcessor, processorState: AdSelectorProcessor.States) {
        // Other states leave isActive and result untouched. A later loaded processor overwrites
        // the stored result.
        if (processorState == AdSelectorProcessor.States.loaded) {
            // The score is null when the processor has no adapter.
            val blockResult = MediationBlockResult(processor, processor.adAdapter?.score, newSelectionContext)
            isActive = true
            result = blockResult
        }
    }
}
