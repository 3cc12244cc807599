/*
 * Loads tail mediation processors unless the result passed in from the previous block was already
 * produced by a tail mediation processor. resolveStatus looks only at inputResult, never at the
 * processor it is given, so every processor in this block gets the same decision, SKIP or LOAD. A
 * processor being loaded receives the previous block's processor and the adjustment factor.
 * onProcessorResolved writes each processor that loads into the shared loaded flag and result.
 * load wraps the inherited load so its elapsed time is added to loadDuration.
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
 * Mediation block where a functionality is to conditionally, present or not, the provided mediation
 * processors.
 *
 * If a previous block has reached the tail mediation processor and it produced a valid result, then
 * this block will skip processing because the previous block has already processed the tail
 * mediation processor.
 *
 * Otherwise the tail mediation processors are loaded, with the previous block's processor passed
 * along.
 */
class TailMediationBlock(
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
        // The += accumulates, so the time of repeated loads of this block adds up instead of
        // replacing the earlier value.
        loadDuration += measureTime {
            super.load(activity, selectionContext, selectorControllerContext, inputResult)
        }
    }

    override fun resolveStatus(processor: AdSelectorProcessor): BlockLoadingStatus {
        val previousProcessor = inputResult?.processor
        // A null inputResult leaves previousProcessor null, which makes the comparison false and
        // the status LOAD.
        return if (previousProcessor?.type == AdSelectorProcessor.Types.tailMediation) {
            // apply runs the log as a side effect and still returns the SKIP constant itself; the
            // log shows the block id rather than a network name.
            BlockLoadingStatus.SKIP.apply {
                Logger.traceFormatted(
                    "[Block][{}][{}] - Skip tail mediation processor - {}",
                    processor.adUnits.type,
                    type,
                    id,
                )
            }
        } else {
            BlockLoadingStatus.LOAD.apply {
                Logger.traceFormatted(
                    "[Block][{}][{}] - Load tail mediation processor - {}",
                    processor.adUnits.type,
                    type,
                    id,
                )
            }
        }
    }

    override fun loadProcessor(
        processor: AdSelectorProcessor,
        selectorControllerContext: SelectorControllerContext,
        activity: Activity,
    ): AdSelectorProcessor.States {
        // Unlike the head block, the sixth argument carries the previous block's processor and the
        // last one carries adjustmentFactor, so both reach the processor being loaded.
        return processor.load(
            newSelectionContext,
            selectorControllerContext,
            activity,
            index,
            null,
            inputResult?.processor,
            null,
            adjustmentFactor
        )
    }

    override fun onProcessorResolved(
        processor: AdSelectorProcessor,
        processorState: AdSelectorProcessor.States,
    ) {
        if (processorState == AdSelectorProcessor.States.loaded) {

            // Only tailMediation processors get the score log; a missing score is printed as 0.0
            // in the log only, while the clearingValue saved below stays null.
            if (processor.type == AdSelectorProcessor.Types.tailMediation) {
                // Log score
                Logger.traceFormatted(
                    "[Block][{}][{}] - Loader score = {}, c = {}, best previous score {}",
                    processor.adUnits.type,
                    type,
                    processor.getAdAdapter().score ?: 0.0,
                    adjustmentFactor,
                    inputResult?.clearingValue
                )
            }

            Logger.traceFormatted(
                "[Block][{}][{}] - Saving processor {}",
                processor.adUnits.type,
                type,
                processor.getAdAdapter().networkName,
            )

            // resolveStatus here never returns STOP when loaded is true, so if another loaded
            // processor is resolved later, its result replaces this one.
            val blockResult = MediationBlockResult(
                processor = processor,
                clearingValue = processor.getAdAdapter()?.score,
                selectionContext = newSelectionContext
            )
            loaded = true
            result = blockResult
        }
    }
}
