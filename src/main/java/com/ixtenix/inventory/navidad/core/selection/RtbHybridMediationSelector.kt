/*
 * Runs a hybrid selection pass that keeps at most one loaded but not yet ready renderer as a
 * pre-cached fallback while later processors load. While a fallback is held, runProcessor skips
 * every processor except tail mediation. A tail mediation load replaces the fallback, which is
 * cleaned up without notice. A tail mediation failure, timeout or active state instead reports the
 * fallback as loaded through the notification client. After the base iteration, a pending fallback
 * or an empty stop-condition list triggers the LOAD notification, and the slot is cleared.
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
import adconfig.AdRequest2
import contexts.SelectorControllerContext
import logging.Logger2
import app.stop.StopCondition
import navidad.storage.AdUnitResultStorage

abstract class RtbHybridMediationSelector(
    hbLoaderAdStorage: AdUnitResultStorage,
    taskExecutor: TaskExecutor?,
    timeoutMillis: Int,
    val notificationHandler: NotificationClient
) : BaseHybridMediation01AdSelector(hbLoaderAdStorage, null, executor = taskExecutor, timeout = timeoutMillis, selectorUtil = RtbSelectorUtil(), notificationClient = notificationHandler) {

    /**
     * Counts non-stopped results and is passed to select as processed. This class never resets it,
     * so it accumulates across iterateProcessors calls.
     */
    var processedCount: Int = 0
    override val selectorType: AdSelectors = AdSelectors.DYNAMIC_MEDIATION_01
    /**
     * Holds a loaded renderer whose adapter isn't ready yet. While it is set, non-tail-mediation
     * processors are skipped.
     */
    var preCachedProcessor: AdSelectorProcessor? = null

    override fun onProcessorStateChanged(processor: AdSelectorProcessor, processorState: AdSelectorProcessor.States, currentProcessor: AdSelectorProcessor?) {
        if (processorState != AdSelectorProcessor.States.stopped) {
            processedCount += 1
        }
        when (processor.type) {
            AdSelectorProcessor.Types.common,
            AdSelectorProcessor.Types.hbRenderer -> {
                if (processorState == AdSelectorProcessor.States.loaded) {
                    // Score only rises here. A null score counts as 0.0, so an adapter score of
                    // 1.5 replaces it, and a later 1.2 leaves it at 1.5.
                    if ((processor.adapter.score ?: 0.0).toDouble() > (score ?: 0.0).toDouble()) {
                        score = processor.adapter.score
                    }
                    // Ready adapters finish at once. Otherwise the processor becomes the fallback,
                    // overwriting any previous one.
                    if (processor.adapter.isReady) {
                        processor.finish()
                    } else {
                        preCachedProcessor = processor
                        // When the loaded processor is itself the caller's current
                        // non-tail-mediation processor, it is reported immediately and the slot
                        // emptied rather than kept.
                        if (currentProcessor?.type != AdSelectorProcessor.Types.tailMediation && currentProcessor == processor) {
                            sendLoadNotification()
                            preCachedProcessor = null
                        }
                    }
                }
            }
            AdSelectorProcessor.Types.tailMediation -> {
                when (processorState) {
                    AdSelectorProcessor.States.loaded -> {
                        if ((processor.adapter.score ?: 0.0).toDouble() > (score ?: 0.0).toDouble()) {
                            score = processor.adapter.score
                        }
                        // The tail mediation result wins: it finishes, and the fallback is cleaned
                        // up without any notification.
                        processor.finish()
                        preCachedProcessor?.cleanUp()
                        preCachedProcessor = null
                    }
                    AdSelectorProcessor.States.failed,
                    AdSelectorProcessor.States.timeout,
                    AdSelectorProcessor.States.active -> {
                        // Tail mediation didn't deliver, so the fallback is reported. If none is
                        // held, the notification carries null contexts and a null name.
                        sendLoadNotification()
                        preCachedProcessor = null
                        Logger2.logger().debug("Processor pre cache used")
                    }
                    AdSelectorProcessor.States.stopped -> {
                        Logger2.logger().debug("Processor filtered")
                    }
                    else -> Logger2.logger().debug("Processor state $processorState not supported by tail mediation")
                }
            }
            AdSelectorProcessor.Types.hbLoader -> {
                Logger2.logger().debug("Processor hb load")
            }
            else -> Logger2.logger().debug("Unsupported processor type: ${processor.type}!")
        }
    }

    fun sendLoadNotification() {
        // Reports LOAD with the fallback's RTB contexts and network name, then finishes it.
        // Callers clear preCachedProcessor themselves afterward.
        notificationHandler.invokeNotification(reason = RtbNotificationReason.LOAD, rtbAdapterContexts = preCachedProcessor?.adapter?.selectionContext?.rtbContexts, adSystemName = systemName, adName = preCachedProcessor?.adapter?.networkName)
        preCachedProcessor?.finish()
    }

    override fun iterateProcessors(
        processors: List<AdSelectorProcessor>,
        adAdapters: List<AdAdapter>,
        activity: Activity,
        selectionContext: AdRequest2,
        selectorControllerContext: SelectorControllerContext,
        previousStopConditions: List<StopCondition>
    ): List<StopCondition> {
        return super.iterateProcessors(processors, adAdapters, activity, selectionContext, selectorControllerContext, previousStopConditions).also {
            // Also fires when the base pass returns no stop conditions, even if no fallback is
            // held.
            if (it.isNullOrEmpty() || preCachedProcessor != null) {
                sendLoadNotification()
            }
            preCachedProcessor = null
        }
    }

    override fun runProcessor(
        processor: AdSelectorProcessor,
        adAdapters: List<AdAdapter>,
        selectionContext: AdRequest2,
        selectorControllerContext: SelectorControllerContext,
        activity: Activity,
        currentProcessor: AdSelectorProcessor?
    ) {
        // This runs before the skip check, so score takes the adapter's score even for a processor
        // that is then skipped.
        when {
            processor.type == AdSelectorProcessor.Types.hbLoader && processor.adapter is RtbBidderProvider -> {
                processor.adItems = adAdapters.collectUniqueBidders()
                activity.preloadHBTokensWithTimeout(processor, adAdapters)
            }
            else -> score = processor.adapter.score
        }
        // Tail mediation still runs while a fallback is held, because only its outcome can replace
        // or release the fallback.
        if (preCachedProcessor != null && processor.type != AdSelectorProcessor.Types.tailMediation) {
            Logger2.logger().debug("Processor ${processor.adapter.networkName} load skipped because we have one pre cached")
            return
        }
        // The fallback is passed to select as its currentProcessor. The !! throws if select
        // returns null.
        onProcessorStateChanged(processor = processor, processorState = processor.select(selectionContext = selectionContext, selectorControllerContext = selectorControllerContext, activity = activity, processed = processedCount, rtbTokens = selectorControllerContext.buildRtbTokens(processor = processor), currentProcessor = preCachedProcessor, null, null)!!, currentProcessor = currentProcessor)
    }

}
