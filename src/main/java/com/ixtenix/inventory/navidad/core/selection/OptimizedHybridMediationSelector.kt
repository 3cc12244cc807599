/*
 * Runs one hybrid ad-selection pass. Loaded bidding renderers whose adapter name isn't "Adx" are
 * held back instead of finished, and the first of them is kept as a cached candidate. Before a
 * common or "Adx" renderer processor runs, the cached candidate's score times eCPM is compared
 * with the candidate's own. If the cache wins, the cached renderer is reported as loaded through
 * the notification client and finished instead. After the base iteration, the cached renderer is
 * reported when storage holds no READY results, and the cache is cleared so each pass starts
 * empty.
 */
package com.ixtenix.inventory.navidad.core.selection

import android.app.Activity
import com.ixtenix.inventory.navidad.adapters.rtb.RtbBidderProvider
import com.ixtenix.inventory.navidad.adapters.rtb.communication.NotificationClient
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbNotificationReason
import com.ixtenix.inventory.navidad.core.AdSelectors
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.core.common.TaskExecutor
import com.ixtenix.inventory.navidad.core.selection.processors.AdSelectorProcessor
import com.ixtenix.inventory.navidad.core.storage.AdUnitResultStates
import adconfig.AdRequest2
import contexts.SelectorControllerContext
import logging.Logger2
import app.stop.StopCondition
import navidad.storage.AdUnitResultStorage

abstract class OptimizedHybridMediationSelector(
    hbLoaderAdStorage: AdUnitResultStorage,
    taskExecutor: TaskExecutor?,
    timeoutMillis: Int,
    val notificationHandler: NotificationClient
) : BaseHybridMediation01AdSelector(hbLoaderAdStorage, executor = taskExecutor, timeout = timeoutMillis, selectorUtil = RtbSelectorUtil(), notificationClient = notificationHandler) {

    /**
     * Counts processor results other than stopped within one pass. It is reset in
     * iterateProcessors and handed to each select call as the processed value.
     */
    var processedCount: Int = 0

    override val selectorType: AdSelectors = AdSelectors.OPTIMIZED_HYBRID_MEDIATION_01

    /**
     * Holds the first loaded non-"Adx" bidding renderer of the current pass and is set only while
     * null.
     */
    var cachedProcessor: AdSelectorProcessor? = null

    /**
     * Only a loaded state changes anything. Common processors and "Adx" renderers finish at once,
     * while other renderers are parked.
     */
    override fun onProcessorStateChanged(processor: AdSelectorProcessor, processorState: AdSelectorProcessor.States, currentProcessor: AdSelectorProcessor?) {
        if (processorState != AdSelectorProcessor.States.stopped) {
            processedCount += 1
        }
        if (processorState == AdSelectorProcessor.States.loaded) {
            when (processor.type) {
                AdSelectorProcessor.Types.common -> {
                    processor.finish()
                }
                AdSelectorProcessor.Types.hbRenderer -> {
                    if (processor.adapter.adapterName == "Adx") {
                        processor.finish()
                    } else if (cachedProcessor == null) {
                        Logger2.logger().traceFormatted("OHM: [{}] - Caching {}", processor.adUnits?.type?.name, processor.adapter.networkName)
                        cachedProcessor = processor
                    }
                }
                else -> {}
            }
        }
    }

    // True when the cached renderer's weighted score is at least the candidate's.
    fun isCachedRendererBetter(processor: AdSelectorProcessor): Boolean {
        var isCachedBetter = false
        // With no cached processor the result stays false, so runProcessor then selects the
        // candidate normally.
        if (cachedProcessor?.adapter != null) {
            // A missing eCPM counts as 1.0 and a missing score as 0.0. For example, a cached score
            // of 2 with no eCPM gives 2.0, and a candidate with score 1.5 and eCPM 1.2 gives 1.8,
            // so 2.0 >= 1.8 keeps the cached one; ties also favour the cache.
            val af = 1.0
            val cachedRTP = (cachedProcessor!!.adapter.score ?: 0.0).toDouble() * (cachedProcessor!!.adapter.eCPM ?: af).toDouble()
            val currentRTP = (processor.adapter.score ?: 0.0).toDouble() * (processor.adapter.eCPM ?: af).toDouble()
            isCachedBetter = cachedRTP.compareTo(currentRTP) >= 0

            Logger2.logger().traceFormatted("OHM: [{}] - Cached Renderer = {}, RTP = {}, AF_rtp = {}; SDK = {}, ECPM = {}, AF_ecpm = {} ---> {} (RTP) >= {} (ECPM) -> {}", cachedProcessor?.adUnits?.type?.name, cachedProcessor?.adapter?.networkName, cachedProcessor?.adapter?.score, cachedProcessor?.adapter?.eCPM, processor.adapter.networkName, processor.adapter.score, processor.adapter.eCPM, cachedRTP, currentRTP, isCachedBetter)
        }
        return isCachedBetter
    }

    private fun notifyCachedRendererLoaded() {
        Logger2.logger().traceFormatted("OHM: [{}] - Precached Renderer Loaded - {}", cachedProcessor?.adUnits?.type?.name, cachedProcessor?.adapter?.networkName)
        // Reports LOAD with the cached adapter's RTB contexts and network name, then finishes it.
        // It does not clear cachedProcessor, so the end of iterateProcessors can reach the same
        // processor again.
        notificationHandler.invokeNotification(reason = RtbNotificationReason.LOAD, rtbAdapterContexts = cachedProcessor?.adapter?.selectionContext?.rtbContexts, adSystemName = systemName, adName = cachedProcessor?.adapter?.networkName)
        cachedProcessor?.finish()
    }

    override fun iterateProcessors(
        processors: List<AdSelectorProcessor>,
        adAdapters: List<AdAdapter>,
        activity: Activity,
        selectionContext: AdRequest2,
        selectorControllerContext: SelectorControllerContext,
        previousStopConditions: List<StopCondition>
    ): List<StopCondition> {
        // Score and count are reset before the base iteration so values from a previous pass don't
        // reach select or the comparisons.
        score = INITIAL_SCORE
        processedCount = 0
        return super.iterateProcessors(processors, adAdapters, activity, selectionContext, selectorControllerContext, previousStopConditions).also {
            // Fires when the base pass yields no stop conditions or a renderer is still cached,
            // but only if storage counts zero READY results. A null adStorageController makes the
            // comparison false, so nothing is sent.
            if ((it.isNullOrEmpty() || cachedProcessor != null) && adStorageController?.countByState(state = AdUnitResultStates.READY) == 0) {
                notifyCachedRendererLoaded()
            }
            // Cleared after every pass, whether or not it was reported.
            cachedProcessor = null
        }
    }

    private companion object {
        const val INITIAL_SCORE = 0.0
    }

    override fun runProcessor(
        processor: AdSelectorProcessor,
        adAdapters: List<AdAdapter>,
        selectionContext: AdRequest2,
        selectorControllerContext: SelectorControllerContext,
        activity: Activity,
        currentProcessor: AdSelectorProcessor?
    ) {
        // The cached renderer preempts a common or "Adx" candidate only when it scores at least as
        // well, and the candidate is then never selected.
        if ((processor.type == AdSelectorProcessor.Types.common || (processor.type == AdSelectorProcessor.Types.hbRenderer && processor.adapter.adapterName == "Adx")) && isCachedRendererBetter(processor)) {
            notifyCachedRendererLoaded()
        } else {
            when {
                // Bidder loaders get the unique bidders and preloaded tokens. Every other
                // processor overwrites score with its own adapter score, which may be null.
                processor.type == AdSelectorProcessor.Types.hbLoader && processor.adapter is RtbBidderProvider -> {
                    processor.adItems = adAdapters.collectUniqueBidders()
                    activity.preloadHBTokensWithTimeout(processor, adAdapters)
                }
                else -> score = processor.adapter.score
            }
            // select must return a state, since the !! throws on null. The result goes straight to
            // onProcessorStateChanged, which may finish or cache the processor.
            onProcessorStateChanged(processor = processor, processorState = processor.select(selectionContext = selectionContext, selectorControllerContext = selectorControllerContext, activity = activity, processed = processedCount, rtbTokens = selectorControllerContext.buildRtbTokens(processor = processor), currentProcessor = null, null, null)!!, currentProcessor = currentProcessor)
        }
    }

}
