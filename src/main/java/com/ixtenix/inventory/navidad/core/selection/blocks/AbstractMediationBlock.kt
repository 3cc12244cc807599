/*
 * Runs a block's selection processors one at a time from a work list built once at construction.
 * Subclasses decide for each processor whether to stop, skip or load it, how to load it and what
 * to do with the resulting state. select records the caller's context and previous result, then
 * loops on the head processor. For LOAD it removes the head, calls loadProcessor, lets the
 * adapter's session replace newSelectionContext, and hands the state to handleLoadedState.
 * Processors removed in one call stay removed, so a later select resumes with whatever a STOP left
 * in the list.
 */
package com.ixtenix.inventory.navidad.core.selection.blocks

import adconfig.AdFetchTask
import adconfig.AdRequest2
import android.app.Activity
import com.ixtenix.inventory.navidad.core.AdSelectors
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.core.selection.blocks.BlockLoadingStatus.LOAD
import com.ixtenix.inventory.navidad.core.selection.blocks.BlockLoadingStatus.SKIP
import com.ixtenix.inventory.navidad.core.selection.blocks.BlockLoadingStatus.STOP
import com.ixtenix.inventory.navidad.core.selection.processors.AdSelectorProcessor
import com.ixtenix.inventory.navidad.o7.config.BlockConfigurationItem
import app.logging.NavidadLogs
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

abstract class AbstractMediationBlock(
    override val type: MediationBlockType,
    item: BlockConfigurationItem?,
    override val index: Int,
    protected val selector: AdSelectors,
    override val adAdapters: List<AdAdapter>,
    protected val processors: List<AdSelectorProcessor>?,
    protected var iteration: BlockIteration = BlockIteration.FIRST
) : MediationBlock {

    override val name = item?.id ?: "unknown"
    /**
     * Defaults to 1.0 without a configuration item; the waterfall block passes it as the threshold
     * percentage, so 1.0 means a score must at least equal the previous clearing value.
     */
    protected val weight = item?.adjustmentFactor ?: 1.0
    override var isActive: Boolean = false
    /**
     * Starts at zero; the subclasses shown add the measured time of every select call to it.
     */
    override var elapsedTime: Duration = 0.toDuration(DurationUnit.MILLISECONDS)
    override var result: MediationBlockResult? = null
        protected set
    protected var previousResult: MediationBlockResult? = null

    /**
     * Copied once, so this list is shared by every select call on this block; it is null when no
     * processors were given.
     */
    private val pendingProcessors: MutableList<AdSelectorProcessor>? = processors?.toMutableList()
    /**
     * Set at the start of each select call that has work; subclasses read it while loading, so
     * reading it before the first such call throws.
     */
    protected lateinit var newSelectionContext: AdRequest2

    override fun select(
        activity: Activity,
        selectionContext: AdRequest2,
        selectorControllerContext: AdFetchTask,
        previousResult: MediationBlockResult?
    ) {

        // The local copy lets the isNullOrEmpty check below smart-cast the list to non-null for
        // the rest of the method.
        val pendingProcessors = pendingProcessors
        if (pendingProcessors.isNullOrEmpty()) {
            NavidadLogs.getLogger().debug(
                "No pending processors to process  [${selectionContext.adTypesValue}, ${type}]"
            )
            // With no processors left, any earlier result is cleared and nothing else changes.
            result = null
            return
        }
        this.newSelectionContext = selectionContext
        this.previousResult = previousResult
        while (pendingProcessors.isNotEmpty()) {
            when (checkProcessor(pendingProcessors.first())) {
                // Leaves the head processor in the list, so the next select call checks it again.
                STOP -> {
                    return
                }
                SKIP -> {
                    // A skipped processor is dropped for good and is never loaded by later calls.
                    pendingProcessors.removeFirstOrNull()
                    continue
                }
                LOAD -> {
                    val processor = pendingProcessors.removeFirstOrNull()
                    if (processor == null) {
                        NavidadLogs.getLogger().debug("No processors ready to process after check")
                        return
                    }
                    val processorState =
                        loadProcessor(processor, selectorControllerContext, activity)
                    // The adapter may hand over a selection context for the following processors
                    processor.adAdapter.requestContext?.session?.let { newSelectionContext = it }
                    NavidadLogs.getLogger().debug(
                        "After process: ${selectionContext.adTypesValue}/$type[${processor.adAdapter.adProviderId}]"
                    )
                    handleLoadedState(processor, processorState)
                }
            }
        }
        return
    }

    protected abstract fun handleLoadedState(
        processor: AdSelectorProcessor,
        processorState: AdSelectorProcessor.States
    )

    protected abstract fun loadProcessor(
        processor: AdSelectorProcessor,
        selectorControllerContext: AdFetchTask,
        activity: Activity
    ): AdSelectorProcessor.States

    protected abstract fun checkProcessor(processor: AdSelectorProcessor): BlockLoadingStatus
}
