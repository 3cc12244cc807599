/*
 * Runs a hybrid mediation pass that prepares loaded common processors and loaded "Adx" hbRenderer
 * processors at once. It keeps the first loaded hbRenderer of any other network as bestProcessor.
 * Before each later common or non-"Adx" hbRenderer is selected, isBetterThanBest weighs its score
 * times adjustedScoreFactor against the held one. If the held one ties or wins, the held one is
 * notified and prepared, and the new processor is not selected. runSelection starts the score at
 * 0.0, runs the base selection and, when nothing was returned or a processor is still held,
 * notifies only if adStorage exists and holds no READY unit.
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
import com.ixtenix.inventory.navidad.core.selection.processors.AdSelectorProcessor.States.loaded
import com.ixtenix.inventory.navidad.core.selection.processors.AdSelectorProcessor.States.stopped
import com.ixtenix.inventory.navidad.core.selection.processors.AdSelectorProcessor.Types.common
import com.ixtenix.inventory.navidad.core.selection.processors.AdSelectorProcessor.Types.hbLoader
import com.ixtenix.inventory.navidad.core.selection.processors.AdSelectorProcessor.Types.hbRenderer
import com.ixtenix.inventory.navidad.core.storage.AdUnitResultStates
import app.logging.NavidadLogs
import app.navidad.stop.StopCondition
import app.inventory.storage.AdStorage

internal abstract class OptimizedHybridMediation01AdSelector(hbLoaderAdStorage: AdStorage, taskExecutorService: TaskExecutorService?, timeout: Int, private val notificationHandler: RtbNotifier) : BaseHybridMediation01AdSelector(hbLoaderAdStorage, taskExecutorService, timeout, notificationHandler) {
    override val selectorType = AdSelectors.OPTIMIZED_HYBRID_MEDIATION_01

    /**
     * Holds the first loaded non-"Adx" hbRenderer processor. Later ones never replace it until it is prepared.
     */
    private var bestProcessor: AdSelectorProcessor? = null
    /**
     * Number of processors in this run whose state was not stopped; it is passed to each select
     * call.
     */
    private var processedCount = 0

    override fun runSelection(
        processors: List<AdSelectorProcessor>,
        adAdapters: List<AdAdapter>,
        activity: Activity,
        selectionContext: AdRequest2,
        selectorControllerContext: AdFetchTask,
        stopConditions: List<StopCondition>
    ): List<StopCondition>? {
        // Each run starts from a score of 0.0 and a count of 0.
        setScore(0.0)
        processedCount = 0
        val result = super.runSelection(processors, adAdapters, activity, selectionContext, selectorControllerContext, stopConditions)

        if (null == result || result.isEmpty() || (null != bestProcessor)) {
            // With no adStorage, or with at least one READY unit stored, nothing is notified, and
            // a held processor is dropped unprepared by the next line.
            if (null != adStorage && (adStorage?.countByState(AdUnitResultStates.READY)) == 0) {
                sendLoadNotification()
            }
        }

        bestProcessor = null
        return result
    }

    /**
     * Clears bestProcessor once it has been notified and prepared.
     */
    private fun sendLoadNotification() {
        NavidadLogs.logger.v("$selectorName: Best processor type: ${bestProcessor?.adUnits?.type?.name} - ${bestProcessor?.adAdapter?.adProviderId}")
        notificationHandler.invokeNotification(RtbNotificationReason.LOAD, bestProcessor?.adAdapter?.requestContext?.rtbContexts, selectorName, renderUrl = bestProcessor?.adAdapter?.adProviderId)
        // Because bestProcessor is cleared after prepare, a second call sends a notification with
        // null contexts and prepares nothing.
        bestProcessor?.prepare()
        bestProcessor = null
    }

    override fun processSelector(
        processor: AdSelectorProcessor,
        adAdapters: List<AdAdapter>,
        selectionContext: AdRequest2,
        selectorControllerContext: AdFetchTask,
        activity: Activity,
        lastProcessor: AdSelectorProcessor?
    ) {
        // Only common processors and non-"Adx" hbRenderer processors are compared to the held
        // best. hbLoader processors and "Adx" renderers always go on to select.
        if (((processor.type == common) || (processor.type == hbRenderer && processor.adAdapter.adNetworkName != "Adx")) && isBetterThanBest(processor)) {
            // The held processor ties or beats this one, so it is notified and prepared and this
            // processor is never selected. bestProcessor becomes null, so the next processor is
            // compared against nothing.
            sendLoadNotification()
            return
        }

        if (processor.type == hbLoader && processor.adAdapter is RtbAdContext) {
            processor.setAdProviders(notifyRtbAdapters(adAdapters))

            preloadHbTokensWithTimeout(activity, processor, adAdapters)
        } else {
            setScore(processor.adAdapter.score)
        }

        // The non-null assertion throws if select returns null.
        val state = processor.select(selectionContext, selectorControllerContext, activity, processedCount, fetchContexts(processor), null, null, null)!!
        onProcessorStateChanged(processor, state, lastProcessor)
    }

    override fun onProcessorStateChanged(
        processor: AdSelectorProcessor,
        processorState: AdSelectorProcessor.States,
        lastProcessor: AdSelectorProcessor?
    ) {
        if (processorState != stopped) {
            processedCount++
        }

        // Only loaded states lead to any action here; other states only update the count.
        if (processorState === loaded) {
            when (processor.type) {
                common -> {
                    processor.prepare()
                }

                hbRenderer -> {
                    if (processor.adAdapter.adNetworkName == "Adx") {
                        processor.prepare()
                    } else if (null == bestProcessor) {
                        NavidadLogs.logger.v("$selectorName: Best Processor: ${processor.adUnits?.type?.name} - ${processor.adAdapter.adProviderId}")
                        bestProcessor = processor
                    }
                }

                else -> {}
            }
        }
    }

    // True when the current best processor's weighted score is not lower than the given processor's.
    fun isBetterThanBest(processor: AdSelectorProcessor): Boolean {
        // With no processor held, the result is false, so the new processor goes on to select.
        if (null != bestProcessor) {
            bestProcessor?.adAdapter?.apply {
                // Inside apply, score and adjustedScoreFactor refer to the best adapter. A null score counts
                // as 0.0 and a null weight as 1.0. For example, 2.0 × 1.5 = 3.0 against 3.0 × 1.0
                // = 3.0.
                val bestScore = (score ?: 0.0).toDouble() * (adjustedScoreFactor ?: 1.0).toDouble()
                val newScore = (processor.adAdapter.score ?: 0.0).toDouble() * (processor.adAdapter.adjustedScoreFactor ?: 1.0).toDouble()

                NavidadLogs.logger.v("$selectorName: ${bestProcessor?.adUnits?.type?.name} - ${adProviderId}: $score - ${adjustedScoreFactor}, ${processor.adAdapter.adProviderId}: ${processor.adAdapter.score} - ${processor.adAdapter.adjustedScoreFactor}, ${bestScore.compareTo(newScore)}")

                // compareTo returns 0 for equal products, so a tie keeps the held processor. This
                // return exits isBetterThanBest from inside the inline apply.
                if (bestScore.compareTo(newScore) >= 0) {
                    return true
                }
            }
        }

        return false
    }
}
