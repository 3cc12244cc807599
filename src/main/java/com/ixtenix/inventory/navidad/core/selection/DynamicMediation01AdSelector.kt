/*
 * Runs a hybrid mediation pass that holds a loaded common or hbRenderer processor in
 * activeProcessor when it is not prepared at once. Once a processor is held, processSelector skips
 * every processor that is not tailMediation, so only tail mediation can still run. A loaded
 * tailMediation processor is prepared and the held one is cleaned up. A failed, active or
 * timed-out one falls back to notifying and preparing the held processor. runSelection resets the
 * count, runs the base selection, and sends a final LOAD notification when nothing was returned or
 * a processor is still held.
 */
package com.ixtenix.inventory.navidad.core.selection

import android.app.Activity
import adconfig.AdFetchTask
import adconfig.AdRequest2
import com.ixtenix.inventory.navidad.adapters.rtb.RtbAdContext
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbNotificationReason
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbNotifier
import com.ixtenix.inventory.navidad.core.AdSelectors
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService
import com.ixtenix.inventory.navidad.core.selection.processors.AdSelectorProcessor
import com.ixtenix.inventory.navidad.core.selection.processors.AdSelectorProcessor.States.active
import com.ixtenix.inventory.navidad.core.selection.processors.AdSelectorProcessor.States.failed
import com.ixtenix.inventory.navidad.core.selection.processors.AdSelectorProcessor.States.loaded
import com.ixtenix.inventory.navidad.core.selection.processors.AdSelectorProcessor.States.stopped
import com.ixtenix.inventory.navidad.core.selection.processors.AdSelectorProcessor.States.timeout
import com.ixtenix.inventory.navidad.core.selection.processors.AdSelectorProcessor.Types.common
import com.ixtenix.inventory.navidad.core.selection.processors.AdSelectorProcessor.Types.hbLoader
import com.ixtenix.inventory.navidad.core.selection.processors.AdSelectorProcessor.Types.hbRenderer
import com.ixtenix.inventory.navidad.core.selection.processors.AdSelectorProcessor.Types.tailMediation
import app.logging.NavidadLogs
import app.navidad.stop.StopCondition
import app.inventory.storage.AdStorage

internal abstract class DynamicMediation01AdSelector(hbLoaderAdStorage: AdStorage, taskExecutorService: TaskExecutorService?, timeout: Int, private val notificationHandler: RtbNotifier) : BaseHybridMediation01AdSelector(hbLoaderAdStorage, null, taskExecutorService, timeout, notificationHandler) {
    override val selectorType = AdSelectors.DYNAMIC_MEDIATION_01

    /**
     * Counts processors whose state was not stopped and is passed to each select call; it is reset
     * at the start of each selection run.
     */
    private var processedCount = 0
    /**
     * Loaded processor waiting for its LOAD notification and prepare call. While it is non-null,
     * processSelector skips every processor except tailMediation. sendLoadNotification reads it
     * but never clears it, so each caller clears it afterwards.
     */
    private var activeProcessor: AdSelectorProcessor? = null

    override fun runSelection(processors: List<AdSelectorProcessor>, adAdapters: List<AdAdapter>, activity: Activity, selectionContext: AdRequest2, selectorControllerContext: AdFetchTask, stopConditions: List<StopCondition>): List<StopCondition>? {
        processedCount = 0
        val result = super.runSelection(processors, adAdapters, activity, selectionContext, selectorControllerContext, stopConditions)

        // The notification is also sent when no processor is held. It then carries null
        // rtbContexts and renderUrl and prepares nothing.
        if (null == result || result.isEmpty() || (null != activeProcessor)) {
            sendLoadNotification()
        }

        // Cleared so that a held processor does not carry into the next run.
        activeProcessor = null

        return result
    }

    override fun processSelector(processor: AdSelectorProcessor, adAdapters: List<AdAdapter>, selectionContext: AdRequest2, selectorControllerContext: AdFetchTask, activity: Activity, lastProcessor: AdSelectorProcessor?) {
        // hbLoader processors backed by an RtbAdContext get their providers from notifyRtbAdapters
        // and preload tokens. Every other processor sets the selector score to its own adapter
        // score, and this happens even when the skip check below then returns.
        if (processor.type == hbLoader && processor.adAdapter is RtbAdContext) {
            processor.setAdProviders(notifyRtbAdapters(adAdapters))
            preloadHbTokensWithTimeout(activity, processor, adAdapters)
        } else {
            setScore(processor.adAdapter.score)
        }

        // A held processor blocks further selection. Only tailMediation still runs, and it
        // receives the held processor through select.
        if (null != activeProcessor && processor.type != tailMediation) {
            NavidadLogs.logger.v("$selectorName: ${processor.adAdapter.adProviderId} requesting cancel")
            return
        }

        val state = processor.select(selectionContext, selectorControllerContext, activity, processedCount, fetchContexts(processor), activeProcessor, null, null)!!
        onProcessorStateChanged(processor, state, lastProcessor)
    }

    override fun onProcessorStateChanged(
        processor: AdSelectorProcessor,
        processorState: AdSelectorProcessor.States,
        lastProcessor: AdSelectorProcessor?
    ) {
        // Stopped processors are not counted, so the processedCount passed to the next select is
        // the number of earlier processors that reached any other state.
        if (processorState != stopped) {
            processedCount++
        }

        when (processor.type) {
            common,
            hbRenderer -> if (processorState === loaded) {
                // The score only moves upward, with nulls counted as 0.0. For example, a current
                // 1.5 and a loaded adapter at 2.0 give setScore(2.0), while an adapter at 1.0
                // leaves 1.5.
                if ((processor.adAdapter.score ?: 0.0).toDouble() > (getScore() ?: 0.0).toDouble()) {
                    setScore(processor.adAdapter.score)
                }

                if (processor.adAdapter.shouldPrepareImmediately()) {
                    processor.prepare()
                } else {
                    activeProcessor = processor

                    // Notifies at once only when the processor is the lastProcessor argument and
                    // that argument is not tailMediation. Otherwise it stays held for tail
                    // mediation or the end of the run.
                    if ((lastProcessor?.type != tailMediation) && (lastProcessor == processor)) {
                        sendLoadNotification()
                        activeProcessor = null
                    }
                }
            }

            hbLoader -> NavidadLogs.logger.v("$selectorName: Already prepared")
            tailMediation -> when (processorState) {
                loaded -> {
                    if ((processor.adAdapter.score ?: 0.0).toDouble() > (getScore() ?: 0.0).toDouble()) {
                        setScore(processor.adAdapter.score)
                    }

                    // The tail mediation result wins: it is prepared, and the held processor is
                    // cleaned up and released rather than notified.
                    processor.prepare()
                    activeProcessor?.cleanUp()
                    activeProcessor = null
                }

                stopped -> NavidadLogs.logger.v("$selectorName: Cannot run tailMediation, because it has been stopped")
                // Tail mediation produced no ad, so the held processor, if any, is notified and
                // prepared as the fallback.
                failed,
                active,
                timeout -> {
                    sendLoadNotification()

                    activeProcessor = null
                    NavidadLogs.logger.v("$selectorName: Fall back is not possible")
                }

                else -> NavidadLogs.logger.v("$selectorName: tailMediation state:$processorState")
            }
            else -> NavidadLogs.logger.v("$selectorName: processor type: ${processor.type}")
        }
    }

    /**
     * Sends a LOAD notification carrying the held processor's rtbContexts and provider id, then
     * prepares it. With nothing held, both values are null. It leaves activeProcessor set.
     */
    fun sendLoadNotification() {
        notificationHandler.invokeNotification(RtbNotificationReason.LOAD, activeProcessor?.adAdapter?.requestContext?.rtbContexts, selectorName, renderUrl = activeProcessor?.adAdapter?.adProviderId)
        activeProcessor?.prepare()
    }
}
