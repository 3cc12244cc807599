/*
 * Runs block-based mediation for one ad request in repeated rounds until a stop condition ends it,
 * then reports the outcome. select posts start and finish events around selectUntilFill. Each
 * round builds a fresh AdRequest2 at the current adapterIndex, dispatches every block through a
 * BlockSelectionQueue and prepares the most valuable processor. The per-run state adapterIndex,
 * bestPrice and selectionState is reset at the start of selectUntilFill, and bestPrice is written
 * by the block-finished callback. On exit, a MISS notification carries the RTB contexts taken from
 * both storages, and stored entries are expired.
 */
package com.ixtenix.inventory.navidad.core.selection

import android.app.Activity
import app.inventory.storage.AdStorage
import app.inventory.storage.AdUnitResult
import app.logging.NavidadLogs
import app.navidad.stop.AdTypeChecker
import app.navidad.stop.StopCondition
import adconfig.AdFetchTask
import adconfig.AdRequest2
import com.ixtenix.inventory.api.core.AdTypes
import com.ixtenix.inventory.navidad.AppServices
import com.ixtenix.inventory.navidad.adapters.rtb.RtbAdContext
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbContext
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbNotificationReason
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbNotifier
import com.ixtenix.inventory.navidad.core.AdSelectors
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.core.common.AdSelectorResults
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService
import com.ixtenix.inventory.navidad.core.events.types.AdSelectionBlockFinished
import com.ixtenix.inventory.navidad.core.events.types.AdSelectionBlockStarted
import com.ixtenix.inventory.navidad.core.events.types.AdSelectionFinished
import com.ixtenix.inventory.navidad.core.events.types.AdSelectorFinished
import com.ixtenix.inventory.navidad.core.events.types.AdSelectorStartFailed
import com.ixtenix.inventory.navidad.core.events.types.AdSelectorStarted
import com.ixtenix.inventory.navidad.core.selection.blocks.BlockSelectionQueue
import com.ixtenix.inventory.navidad.core.selection.blocks.MediationBlock
import com.ixtenix.inventory.navidad.core.selection.blocks.MediationBlockResult
import com.ixtenix.inventory.navidad.core.selection.processors.AdSelectorProcessor
import com.ixtenix.inventory.navidad.o7.config.AdUnitConfig
import banner.ads.Analytics2
import kotlin.time.TimeSource

/**
 * taskExecutorService is passed on with !!, so a null value throws before the selector exists.
 */
internal abstract class AbstractAdSelector2(
    private val primaryStorage: AdStorage?,
    private var secondaryStorage: AdStorage? = null,
    private val notificationHandler: RtbNotifier,
    private val blocks: List<MediationBlock>?,
    taskExecutorService: TaskExecutorService?,
    timeoutMillis: Int,
) :
    AbstractAdSelector(taskExecutorService!!, timeoutMillis) {

    /**
     * Used as the priority of each round's AdRequest2; it starts at 0 and goes up by one for every
     * round that no stop condition ends.
     */
    private var adapterIndex: Int = 0
    /**
     * Clearing value of the most recent successful block, or null if none has succeeded; it is
     * sent as the price of the final MISS notification.
     */
    private var bestPrice: Double? = null

    override val selectorType: AdSelectors = AdSelectors.BLOCK_MEDIATION_MAX_PRICE_01

    /**
     * Gathers winning RTB contexts with secondary storage entries first, then primary, each in its
     * storage's sorted order; returns null rather than an empty list when nothing qualifies.
     */
    private fun collectContexts(): List<RtbContext>? {
        val contexts = mutableListOf<RtbContext>()

        secondaryStorage?.getSorted(null)?.let { addRtbContexts(it.filterIsInstance<AdUnitResult>(), contexts) }
        primaryStorage?.getSorted(null)?.let { addRtbContexts(it.filterIsInstance<AdUnitResult>(), contexts) }

        return if (contexts.isNotEmpty()) contexts else null
    }

    private fun addRtbContexts(items: List<AdUnitResult>, contexts: MutableList<RtbContext>) {
        // Entries whose adapter is not an RtbAdContext, or whose winningContext is null, are
        // dropped.
        val rtbContexts = items.mapNotNull { (it.adapter as? RtbAdContext)?.winningContext }
        contexts.addAll(rtbContexts)
    }

    override fun select(
        activity: Activity,
        adUnitConfig: AdUnitConfig,
        adAdapters: List<AdAdapter>,
        stopConditions: List<StopCondition>,
        adSelectorProcessors: List<AdSelectorProcessor>?,
        adStorageController: AdStorage,
        appServices: AppServices,
        selectorControllerContext: AdFetchTask,
    ): AdSelectorResults {

        // Set first because the block-started and block-finished helpers post through
        // navidadContext?.eventBus and would post nothing without it.
        this.navidadContext = appServices

        // With null or empty blocks no round runs, and only a start-failed event is posted; no
        // started or finished events follow.
        if (blocks.isNullOrEmpty()) {
            AdSelectorResults.NO_ADAPTERS.also {
                appServices.eventBus.post(
                    AdSelectorStartFailed(
                        adUnit = selectorControllerContext.units,
                        startTime = selectorControllerContext.timestamp,
                        adSelectorId = selectorName,
                        failReason = it.reason,
                        subtitle = selectorName
                    )
                )
            }
            return AdSelectorResults.NO_ADAPTERS
        }

        // Analytics2 is initialized only for banner units, once per block with that block's
        // adapters, before the started event is posted.
        if (selectorControllerContext.units.type == AdTypes.BANNER) {
            blocks?.forEach { block ->

                Analytics2.initialize(activity, appServices, block.adAdapters)
            }
        }
        appServices.eventBus.post(
            AdSelectorStarted(
                adUnit = selectorControllerContext.units,
                startTime = selectorControllerContext.timestamp,
                adSelectorId = selectorName,
                subtitle = selectorType.systemName
            )
        )
        // The monotonic mark times only selectUntilFill, and that elapsed duration is what both
        // finish events send as endTime.
        val mark = TimeSource.Monotonic.markNow()

        val result = selectUntilFill(
            activity,
            stopConditions,
            adStorageController,
            selectorControllerContext
        )

        val duration = mark.elapsedNow().inWholeMilliseconds

        appServices.eventBus.post(
            AdSelectorFinished(
                adUnit = selectorControllerContext.units,
                startTime = selectorControllerContext.timestamp,
                reason = result.reason,
                adSelectorId = selectorName,
                endTime = duration
            )
        )

        // Only a fill names an adapter: the network of adStorageController.getBest(null); every
        // other result uses an empty subtitle.
        val displayedAdapter = if (result == AdSelectorResults.FINISHED_FILL) {
            adStorageController.getBest(null).adapter.adNetworkName
        } else {
            ""
        }

        appServices.eventBus.post(
            AdSelectionFinished(
                adUnit = selectorControllerContext.units,
                startTime = selectorControllerContext.timestamp,
                adSelectorId = selectorName,
                subtitle = displayedAdapter,
                finishReason = result,
                endTime = duration
            )
        )

        return result
    }

    /**
     * Acts only on the result's most valuable processor; a null result or processor does nothing.
     */
    private fun processBlockResult(mediationBlockResult: MediationBlockResult?) {
        mediationBlockResult?.mostValuableProcessor?.let {
            // Notify before the processor is prepared
            sendRendererNotification(it)
            it.prepare()
        }
    }

    /**
     * Only hbRenderer processors send a LOAD notification, with the adapter's request rtbContexts
     * (possibly null) and its network name as renderUrl.
     */
    private fun sendRendererNotification(processor: AdSelectorProcessor?) {
        if (processor?.type == AdSelectorProcessor.Types.hbRenderer) {
            notificationHandler.invokeNotification(
                notificationReason = RtbNotificationReason.LOAD,
                list = processor.adAdapter.requestContext?.rtbContexts,
                bidderName = selectorName,
                renderUrl = processor.adAdapter.adNetworkName
            )
        }
    }

    /**
     * Returns non-null stop conditions when the run should end and null when another round is
     * needed; conditions are checked both before dispatching and after the queue yields a result.
     */
    private fun selectFromBlocks(
        activity: Activity,
        selectionContext: AdRequest2,
        selectorControllerContext: AdFetchTask,
        stopConditions: List<StopCondition>,

        ): List<StopCondition>? {

        // Evaluate stop conditions
        val updatedStopConditions = evaluateStopConditions(selectionContext, stopConditions)
        // An early non-null result ends the round before any block is dispatched.
        if (updatedStopConditions != null) return updatedStopConditions

        // Create and initialize the block selection queue

        val blockQueue = BlockSelectionQueue(
            selectionContext,
            selectorControllerContext
        )

        // start all the available blocks
        blockQueue.dispatchBlocks(activity, blocks) { block ->
            notifyBlockStarted(selectorControllerContext, block)
        }

        // Run through the queue to select the next block
        val result = blockQueue.selectNext(activity) { block, success ->
            onBlockFinished(selectionContext, selectorControllerContext, block, success)
        }

        // Preparation and any LOAD notification happen before the second check, so they occur even
        // when that check then ends the run.
        processBlockResult(result) // Process results

        // Get the updated selection context from the result

        val requestContext = result?.selectionContext ?: selectionContext

        // The result's own selection context is preferred; the round's input context is used when
        // the queue returns null.
        return evaluateStopConditions(requestContext, stopConditions)
    }

    /**
     * Loops with no round limit and returns only once selectFromBlocks gives non-null stop
     * conditions.
     */
    private fun selectUntilFill(
        activity: Activity,
        stopConditions: List<StopCondition>,
        adStorage: AdStorage,
        selectorControllerContext: AdFetchTask,
    ): AdSelectorResults {
        // Per-run state is reset here, so a selector object can run again with a clean
        // adapterIndex and bestPrice.
        selectionState = adStorage
        adapterIndex = 0
        bestPrice = null

        while (true) {
            NavidadLogs.logger.d("Starting selection round")

            // A null result from build() throws at the !! and ends selection with an exception.
            val selectionContext: AdRequest2 = AdRequest2.AdRequestBuilder(adStorage)
                .setPriority(adapterIndex)
                .setSelection(selectorControllerContext)
                .setLabel(selectorType.systemName)
                .setAdTypes(selectorControllerContext.units.type)
                .build()!!

            val updatedStopConditions = selectFromBlocks(
                activity,
                selectionContext,
                selectorControllerContext,
                stopConditions
            )

            if (updatedStopConditions != null) {
                // Only the first condition decides: none gives NO_FILL, a blocking one FILL, a
                // non-blocking AdTypeChecker INTERRUPTED, and anything else NO_FILL; for example,
                // [AdTypeChecker (non-blocking), blocking X] gives INTERRUPTED.
                val selectionResult = when (val firstCheck = updatedStopConditions.firstOrNull()) {
                    null -> AdSelectorResults.FINISHED_NO_FILL.also {
                        NavidadLogs.logger.d(it.name)
                    }

                    else -> when {
                        firstCheck.isBlocking -> AdSelectorResults.FINISHED_FILL
                        firstCheck is AdTypeChecker -> AdSelectorResults.FINISHED_INTERRUPTED
                        else -> AdSelectorResults.FINISHED_NO_FILL
                    }
                }

                // Sent for every outcome, fill included; list may be null when neither storage
                // holds RTB contexts, and price is null if no block succeeded.
                notificationHandler.invokeNotification(
                    notificationReason = RtbNotificationReason.MISS,
                    list = collectContexts(),
                    bidderName = selectorName,
                    price = bestPrice,
                    renderUrl = null
                )

                // Only expire if we got a real timestamp
                if (selectorControllerContext.timestamp != 0L) {
                    // Primary is expired before secondary, and either storage may be absent.
                    primaryStorage?.expireByAdapter(selectorControllerContext.timestamp, null)
                    secondaryStorage?.expireByAdapter(selectorControllerContext.timestamp, null)
                }

                NavidadLogs.logger.d(selectionResult.name)
                return selectionResult
            }

            // If no conditions are met, increment the adapter index
            adapterIndex++
        }

    }

    /**
     * Extension helpers used as the BlockSelectionQueue callbacks; they can reach the selector's
     * private bestPrice.
     */
    companion object {
        private fun AbstractAdSelector2.notifyBlockStarted(
            fetchTask: AdFetchTask,
            block: MediationBlock,
        ) {

            // endTime here carries the selector timeout, not an elapsed time.
            navidadContext?.eventBus?.post(
                AdSelectionBlockStarted(
                    adUnit = fetchTask.units,
                    startTime = fetchTask.timestamp,
                    adSelectorId = selectorType.systemName,
                    blockId = block.name,
                    endTime = getTimeoutMillis()
                )
            )
        }

        /**
         * Each successful block overwrites bestPrice, possibly with null when the block has no
         * result, so the last success reported wins; both branches log the same message.
         */
        private fun AbstractAdSelector2.onBlockFinished(
            selectionContext: AdRequest2,
            fetchTask: AdFetchTask,
            block: MediationBlock,
            success: Boolean,
        ) {
            if (success) {
                bestPrice = block.result?.clearingValue
                NavidadLogs.logger.d("${selectionContext.adTypesValue} stop " + block.name)
            } else {
                NavidadLogs.logger.d("${selectionContext.adTypesValue} stop " + block.name)
            }

            // monetizationAttempts is filled with the block's elapsed time in milliseconds.
            navidadContext?.eventBus?.post(
                AdSelectionBlockFinished(
                    adUnit = fetchTask.units,
                    startTime = fetchTask.timestamp,
                    blockId = block.name,
                    endTime = getTimeoutMillis(),
                    finishReason = if (success) AdSelectorResults.FINISHED_FILL else AdSelectorResults.FINISHED_FAIL,
                    monetizationAttempts = block.elapsedTime.inWholeMilliseconds
                )
            )
        }
    }
}
