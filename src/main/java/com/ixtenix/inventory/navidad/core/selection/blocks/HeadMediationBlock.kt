/*
 * Loads a block's processors in order and, during the first iteration, keeps the first one that
 * loads. resolveStatus gives each processor STOP or LOAD. In the first iteration it answers STOP
 * once a processor has loaded, or when isMoreValuable rejects the processor against the incoming
 * result. onProcessorResolved records a loaded processor by setting the shared loaded flag and
 * result, which resolveStatus then reads. load wraps the inherited load so its elapsed time is
 * added to loadDuration.
 */
package com.ixtenix.inventory.navidad.core.selection.blocks

import android.app.Activity
import com.ixtenix.inventory.navidad.core.AdSelectors
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.core.selection.processors.AdSelectorProcessor
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig
import adconfig.AdRequest2
import i8.SelectorControllerContext
import m8.Logger
import kotlin.time.measureTime

/**
 * Mediation block that loads its processors in order. In the first iteration it stops once a
 * processor has loaded or when a processor is below the clearing price.
 */
class HeadMediationBlock(
    blockType: MediationBlockType,
    blockConfigurationItem: NavidAdConfig.BlockItemConfig,
    index: Int,
    selector: AdSelectors,
    adAdapters: List<AdAdapter>,
    processorsToLoad: List<AdSelectorProcessor>?,
) : AbstractMediationBlock(
    blockType, blockConfigurationItem, index,
    selector, adAdapters, processorsToLoad
) {

    override fun load(
        activity: Activity,
        selectionContext: AdRequest2,
        selectorControllerContext: SelectorControllerContext,
        inputResult: MediationBlockResult?
    ) {
        // The += accumulates, so time from repeated loads of the same block adds up instead of
        // replacing the earlier value.
        loadDuration += measureTime {
            super.load(activity, selectionContext, selectorControllerContext, inputResult)
        }
    }


    override fun resolveStatus(processor: AdSelectorProcessor): BlockLoadingStatus {
        return when {
            // Once onProcessorResolved has set loaded, every later processor in the first
            // iteration gets STOP, so the first loaded processor is the one kept. Outside the
            // first iteration this branch never applies.
            iteration == BlockIteration.FIRST && loaded ->
                BlockLoadingStatus.STOP

            // isMoreValuable judges the processor against inputResult using adjustmentFactor.
            // apply runs the skip log as a side effect and still returns the STOP constant.
            iteration == BlockIteration.FIRST && !isMoreValuable(
                processor, type, inputResult, adjustmentFactor
            ) ->
                BlockLoadingStatus.STOP.apply {
                    Logger.traceFormatted(
                        "[Block][{}][{}] - Processor skipped - {} - below clearing price",
                        processor.adUnits.type,
                        type,
                        processor.adapter.networkName,
                    )
                }

            else -> BlockLoadingStatus.LOAD
        }
    }

    override fun loadProcessor(
        processor: AdSelectorProcessor,
        selectorControllerContext: SelectorControllerContext,
        activity: Activity,
    ): AdSelectorProcessor.States {
        // All four trailing arguments are null, so unlike the tail block, no previous processor or
        // adjustment factor reaches the processor.
        return processor.load(
            newSelectionContext,
            selectorControllerContext,
            activity,
            index,
            null,
            null,
            null,
            null,
        )
    }

    override fun onProcessorResolved(
        processor: AdSelectorProcessor,
        processorState: AdSelectorProcessor.States,
    ) {
        if (processorState == AdSelectorProcessor.States.loaded) {
            Logger.traceFormatted(
                "[Block][{}][{}] - Saving processor {}",
                processor.adUnits.type,
                type,
                processor.adapter.networkName,
            )
            // clearingValue is the adapter's score and is null when the adapter or its score is
            // null. Outside the first iteration, a later loaded processor overwrites this result.
            val blockResult = MediationBlockResult(
                processor = processor,
                clearingValue = processor.adapter?.score,
                selectionContext = newSelectionContext
            )
            loaded = true
            result = blockResult
        }
    }
}
