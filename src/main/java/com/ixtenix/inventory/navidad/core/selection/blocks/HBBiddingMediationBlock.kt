package com.ixtenix.inventory.navidad.core.selection.blocks

import android.app.Activity
import adconfig.AdFetchTask
import adconfig.AdRequest2
import com.ixtenix.inventory.navidad.adapters.rtb.RtbAdContext
import com.ixtenix.inventory.navidad.adapters.rtb.RtbDataConsumerAdapter
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbContext
import com.ixtenix.inventory.navidad.core.AdSelectors
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.core.selection.RtbImpressionExtension
import com.ixtenix.inventory.navidad.core.selection.processors.AdSelectorProcessor
import com.ixtenix.inventory.navidad.o7.config.BlockConfigurationItem
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlin.time.TimeSource

/**
 * Represents a mediation block that executes a Header Bidding (HB) auction via [AdSelectorProcessor]s.
 *
 * @param blockType The base type for the mediation block.
 * @param blockConfigurationItem Configuration data for this block.
 * @param index Numeric index of this block within the mediation chain.
 * @param selector Parent [AdSelectors] instance orchestrating this and other blocks.
 * @param adAdapters The [AdAdapter] objects of this block.
 * @param processors (Optional) The block's processors, if any.
 */
class HBBiddingMediationBlock(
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

    /** The [RtbContext] of the last loaded HB loader's adapter. */
    private var rtbContext: RtbContext? = null

    /** The score of the last loaded HB loader's adapter. */
    private var score: Double? = null

    /**
     * Preload HB tokens within [timeout]. If the timeout elapses, the pending extensions are collected.
     * @param activity The [Activity] context.
     * @param processor The [AdSelectorProcessor] that is potentially an HB processor.
     */
    fun preloadHBTokensWithTimeout(activity: Activity, processor: AdSelectorProcessor) {
        // This blocks the calling thread for up to the 5 second timeout.
        runBlocking {
            val tokensGenerated = withTimeoutOrNull(timeout) {
                rtbExtension.generateImpressionExtensions(
                    activity,
                    processor,
                    adAdapters
                )
            }
            // A null result is treated as a timeout. The extensions finished so far are then
            // collected.
            if (tokensGenerated == null) {
                rtbExtension.collectPendingExtensions(processor)
            }
        }
    }

    /** The maximum duration allowed for preloading HB tokens and processors (5 seconds). */
    val timeout: Duration = 5.seconds

    /** Extension for collecting and preparing RTB impression data. */
    private val rtbExtension: RtbImpressionExtension = RtbImpressionExtension()

    /**
     * Runs the HB mediation block.
     *
     * On the second iteration the block's result is cleared first. The processors are then preloaded
     * and the standard block selection runs; the time spent is added to the elapsed time.
     */
    override fun select(
        activity: Activity,
        selectionContext: AdRequest2,
        selectorControllerContext: AdFetchTask,
        blockResult: MediationBlockResult?
    ) {
        // These are captured before the pass so that elapsedTime ends as the start value plus this
        // pass's duration.
        val startElapsedTime = elapsedTime
        // The monotonic mark is unaffected by wall clock changes.
        val startTimeMark = TimeSource.Monotonic.markNow()

        // On the second pass, clear the existing result so this pass can identify a winner.
        if (iteration == BlockIteration.SECOND) {
            result = null
        }

        preLoadProcessors(activity, selectionContext)

        super.select(activity, selectionContext, selectorControllerContext, blockResult)

        // Clean up any per-processor impression data after this pass.
        rtbExtension.clearImpressionExtensions()

        // This assignment replaces any value written to elapsedTime during super.select.
        elapsedTime = startElapsedTime + startTimeMark.elapsedNow()
    }

    /**
     * Determines whether to load, skip or stop at a specific [processor].
     * Processors other than HB renderers are always loaded.
     * On the first iteration, an HB renderer stops the block and the iteration is set to [BlockIteration.SECOND].
     * On the second iteration, an HB renderer is loaded if [rtbContext] has a renderer for its adapter.
     */
    override fun checkProcessor(processor: AdSelectorProcessor): BlockLoadingStatus {
        if (processor.type != AdSelectorProcessor.Types.hbRenderer) {
            return BlockLoadingStatus.LOAD
        }

        // Only the first renderer met in the first iteration flips the block to SECOND and gets
        // STOP. Every later renderer starts from SKIP.
        var blockLoadingStatus = BlockLoadingStatus.SKIP
        if (iteration == BlockIteration.FIRST) {
            iteration = BlockIteration.SECOND
            blockLoadingStatus = BlockLoadingStatus.STOP
        }

        val context = rtbContext
        // The iteration is already SECOND here, even for the renderer that just flipped it. So
        // that renderer returns LOAD instead of STOP if the current context has a renderer for its
        // provider id. Without a context it falls back to SKIP or STOP.
        if (context != null && iteration == BlockIteration.SECOND && context.hasRenderer(processor.getAdAdapter().adProviderId)) {
            return BlockLoadingStatus.LOAD
        }

        return blockLoadingStatus
    }

    /**
     * Loads a processor with or without HB tokens, depending on its type.
     * For `hbLoader` or `preHbLoader` processors with an RTB adapter:
     *  - Assigns the list of adapters from [prepareAdapters].
     *  - Preloads HB tokens via [preloadHBTokensWithTimeout].
     */
    override fun loadProcessor(
        processor: AdSelectorProcessor,
        selectorControllerContext: AdFetchTask,
        activity: Activity
    ): AdSelectorProcessor.States {
        // && binds tighter than ||, so each loader type needs an RtbAdContext adapter.
        if (processor.type == AdSelectorProcessor.Types.hbLoader && processor.getAdAdapter() is RtbAdContext
            || processor.type == AdSelectorProcessor.Types.preHbLoader && processor.getAdAdapter() is RtbAdContext
        ) {
            // Data consumers prepare their RTB data here, before tokens are preloaded for this
            // processor.
            processor.setAdProviders(prepareAdapters(this.adAdapters))
            preloadHBTokensWithTimeout(activity, processor)
        }

        return processor.select(
            newSelectionContext,
            selectorControllerContext,
            activity,
            index,
            filterProcessors(processor),
            null,
            calculateScore(processor),
            weight
        )
    }

    /**
     * Handles a loaded processor state by storing results.
     * For `preHbLoader` or `hbLoader`, stores the adapter's [RtbContext] and score.
     * Otherwise, sets this block as active.
     * In both cases the block's [MediationBlockResult] is set.
     */
    override fun handleLoadedState(
        processor: AdSelectorProcessor,
        processorState: AdSelectorProcessor.States
    ) {
        // Any state other than loaded leaves the result and context unchanged.
        if (processorState == AdSelectorProcessor.States.loaded) {
            if (processor.type == AdSelectorProcessor.Types.preHbLoader || processor.type == AdSelectorProcessor.Types.hbLoader) {
                // An adapter that isn't an RtbAdContext leaves the context null, so renderers in
                // the second iteration are skipped.
                rtbContext = (processor.getAdAdapter() as? RtbAdContext)?.getWinningContext()
                score = processor.getAdAdapter()?.score
                result = MediationBlockResult(
                    mostValuableProcessor = processor,
                    clearingValue = score,
                    selectionContext = this.newSelectionContext
                )
            } else {
                isActive = true
                // This result reuses the score from the last HB loader, and that score is null if
                // none has loaded yet.
                result = MediationBlockResult(
                    mostValuableProcessor = processor,
                    clearingValue = score,
                    selectionContext = this.newSelectionContext
                )
            }
        }
    }

    /**
     * Calculates the score for [processor].
     * For HB loaders, this multiplies the previous result's clearing value by [weight].
     * Otherwise, returns null.
     */
    fun calculateScore(processor: AdSelectorProcessor): Double? {
        if (processor.type == AdSelectorProcessor.Types.hbLoader) {
            // For example, a clearing value of 2.0 with weight 0.8 gives 1.6. The result is null
            // when there is no previous result or clearing value.
            return previousResult?.clearingValue?.times(weight)
        }
        return null
    }

    fun prepareAdapters(adAdapters: List<AdAdapter>): List<AdAdapter> {
        // Let the RTB data consumers prepare their data
        adAdapters.forEach {
            if (it is RtbDataConsumerAdapter)
                it.onSelectionFinished()
        }

        return mutableListOf()
    }

    fun filterProcessors(processor: AdSelectorProcessor): List<*>? {
        when {
            // No extensions when the adapter already has data for this ad unit
            processor.getAdAdapter().selectForAdUnit(processor.adUnits) != null -> {
                // An empty list means no extensions are sent. This is distinct from the result of
                // collectProcessorExtensions.
                return emptyList<Any>()
            }

            else -> return rtbExtension.collectProcessorExtensions(processor)
        }
    }

    /**
     * Notifies all processors of the ad request within [timeout].
     * Returns null if there is no selector controller context, the timeout elapses or a processor fails.
     */
    fun preLoadProcessors(activity: Activity, selectionContext: AdRequest2): Unit? {
        // Without a controller context, no processor is notified.
        val selectorControllerContext = selectionContext.selectionValue ?: return null
        return runBlocking {
            // runCatching turns both the timeout and any processor exception into null. Processors
            // are notified in order, so those after a failure are not notified.
            runCatching {
                withTimeout(timeout) {
                    // A null processors list also yields null.
                    processors?.forEachIndexed { index, processor ->
                        processor.onAdRequest(
                            selectionContext,
                            selectorControllerContext,
                            activity,
                            index
                        )
                    }
                }
            }.getOrNull()
        }
    }
}
