/*
 * Runs a chain of ad selector processors in repeated passes, raising the request priority each
 * pass until the stop conditions produce a result, then maps that result to an outcome and sends
 * RTB notifications. Control flows from select, which posts start and finish events, into
 * runAdSelection, which builds a request per priority and calls runSelection. runSelection
 * preloads every processor, then walks them in order, checking stop conditions before each and
 * calling processSelector, which may preload header-bidding tokens and then hands the state to
 * onProcessorStateChanged. The fields processorIndex, score and rtbExtension are per-pass state
 * shared by these methods and reset or cleared within runSelection.
 */
package com.ixtenix.inventory.navidad.core.selection

import android.app.Activity
import app.bidding.BidResult

import com.ixtenix.inventory.navidad.AppServices
import com.ixtenix.inventory.navidad.adapters.rtb.RtbAdContext
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbContext
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbNotificationReason
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbNotifier
import com.ixtenix.inventory.navidad.core.AdSelectors
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.core.common.AdSelectorResults
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService
import com.ixtenix.inventory.navidad.core.events.types.AdSelectorFinished
import com.ixtenix.inventory.navidad.core.events.types.AdSelectorStartFailed
import com.ixtenix.inventory.navidad.core.events.types.AdSelectorStarted
import com.ixtenix.inventory.navidad.core.selection.processors.AdSelectorProcessor
import com.ixtenix.inventory.navidad.o7.config.AdUnitConfig
import app.inventory.storage.AdStorage
import app.inventory.storage.AdUnitResult
import app.logging.NavidadLogs
import app.navidad.stop.AdTypeChecker
import app.navidad.stop.StopCondition
import adconfig.AdFetchTask
import adconfig.AdRequest2

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull

/**
 * The primary constructor applies !! to taskExecutorService, so passing null throws a
 * NullPointerException before any selection runs.
 */
internal abstract class BaseHybridMediation01AdSelector(
    protected val adStorage: AdStorage?,
    taskExecutorService: TaskExecutorService?,
    timeout: Int,
    private val notificationHandler: RtbNotifier
) : AbstractAdSelector(taskExecutorService!!, timeout) {

    /**
     * Set only by the secondary constructor and null otherwise; when null it is skipped in both
     * context collection and expiry.
     */
    private var secondaryAdStorage: AdStorage? = null
    /**
     * Counts processors whose select call did not end in the stopped state during the current
     * pass, and is passed to each processor's select call; reset to 0 at the start of every pass.
     */
    private var processorIndex: Int = 0
    /**
     * Holds impression extensions built for header-bidding processors during a pass; cleared only
     * when a pass runs through all processors.
     */
    private val rtbExtension = RtbImpressionExtension()
    /**
     * A fixed 5 second limit that is separate from the Int timeout handed to the superclass; it
     * bounds both preloading steps and is what getTimeout returns.
     */
    private val timeout: Duration = 5.toDuration(DurationUnit.SECONDS)
    /**
     * Reset to 0.0 each pass and then overwritten by each non-RTB processor's adapter score, so it
     * holds the last such score reached; reported as the price in the MISS notification.
     */
    private var score: Double? = null

    constructor(
        adStorage: AdStorage?,
        secondaryAdStorage: AdStorage?,
        taskExecutorService: TaskExecutorService?,
        timeout: Int,
        notificationHandler: RtbNotifier
    ) : this(
        adStorage = adStorage,
        taskExecutorService = taskExecutorService,
        timeout = timeout,
        notificationHandler = notificationHandler
    ) {
        this.secondaryAdStorage = secondaryAdStorage
    }

    abstract override val selectorType: AdSelectors

    override fun select(
        activity: Activity,
        adUnitConfig: AdUnitConfig,
        adAdapters: List<AdAdapter>,
        stopConditions: List<StopCondition>,
        processors: List<AdSelectorProcessor>?,
        adStorageController: AdStorage,
        appServices: AppServices,
        selectorControllerContext: AdFetchTask
    ): AdSelectorResults {
        NavidadLogs.getLogger()
        navidadContext = appServices
        // With a null or empty processor list no selection runs: NO_ADAPTERS is returned and only
        // a start-failed event is posted, with no finished event.
        val result: AdSelectorResults =
            if (!processors.isNullOrEmpty()) {
                appServices.eventBus.post(
                    AdSelectorStarted(
                        selectorControllerContext.units,
                        selectorControllerContext.timestamp,
                        selectorName
                    )
                )
                runAdSelection(
                    activity,
                    adAdapters,
                    processors,
                    stopConditions,
                    adStorageController,
                    selectorControllerContext
                ).also {
                    appServices.eventBus.post(
                        AdSelectorFinished(
                            selectorControllerContext.units,
                            selectorControllerContext.timestamp,
                            it.reason,
                            selectorName
                        )
                    )
                }
            } else {
                AdSelectorResults.NO_ADAPTERS.also {
                    appServices.eventBus.post(
                        AdSelectorStartFailed(
                            selectorControllerContext.units,
                            selectorControllerContext.timestamp,
                            selectorName,
                            it.reason
                        )
                    )
                }
            }
        NavidadLogs.getLogger()
        return result
    }

    /**
     * Loops with no upper bound and returns only once runSelection yields a non-null list;
     * priority counts up 0, 1, 2 and so on, so a first pass returning null leads to a second pass
     * at priority 1.
     */
    fun runAdSelection(
        activity: Activity,
        adAdapters: List<AdAdapter>,
        adSelectorProcessors: List<AdSelectorProcessor>,
        stopConditions: List<StopCondition>,
        adStorageController: AdStorage,
        selectorControllerContext: AdFetchTask
    ): AdSelectorResults {
        selectionState = adStorageController
        NavidadLogs.getLogger()
        var priority = 0
        while (true) {
            NavidadLogs.getLogger()
            // build() is forced with !!, so a builder that returns null throws here.
            val adRequest = AdRequest2.AdRequestBuilder(adStorageController)
                .setPriority(priority)
                .setSelection(selectorControllerContext)
                .setLabel(selectorType.systemName)
                .setAdTypes(selectorControllerContext.units.type)
                .build()!!

            val results = runSelection(
                adSelectorProcessors,
                adAdapters,
                activity,
                adRequest,
                selectorControllerContext,
                stopConditions
            )

            if (results != null) {
                // Only the first stop condition decides the outcome, and blocking is tested first,
                // so a blocking AdTypeChecker yields FINISHED_FILL rather than
                // FINISHED_INTERRUPTED.
                return when {
                    results[0].isBlocking -> AdSelectorResults.FINISHED_FILL
                    results[0] is AdTypeChecker -> AdSelectorResults.FINISHED_INTERRUPTED
                    else -> AdSelectorResults.FINISHED_NO_FILL
                }.also {
                    // Sent for every outcome, fill included, with contexts gathered from both
                    // storages and the current score.
                    notificationHandler.invokeNotification(
                        notificationReason = RtbNotificationReason.MISS,
                        list = collectContexts(),
                        bidderName = selectorName,
                        price = getScore(),
                        renderUrl = null
                    )
                    // A timestamp of 0 skips expiry in both storages.
                    if (selectorControllerContext.timestamp != 0L) {
                        adStorage?.expireByAdapter(selectorControllerContext.timestamp, null)
                        secondaryAdStorage?.expireByAdapter(selectorControllerContext.timestamp, null)
                    }
                    NavidadLogs.getLogger()
                }
            }
            priority++
        }
    }

    /**
     * Gathers secondary storage contexts before primary ones and returns null instead of an empty
     * list when neither storage contributes any.
     */
    private fun collectContexts(): List<RtbContext>? {
        val contexts = mutableListOf<RtbContext>()
        secondaryAdStorage?.getSorted(null)?.let {
            addRtbContexts(it.filterIsInstance<AdUnitResult>(), contexts)
        }
        adStorage?.getSorted(null)?.let {
            addRtbContexts(it.filterIsInstance<AdUnitResult>(), contexts)
        }
        return if (contexts.isNotEmpty()) contexts else null
    }

    private fun addRtbContexts(
        adUnitResults: List<AdUnitResult>,
        contexts: MutableList<RtbContext>
    ) {
        // Only adapters implementing RtbAdContext with a non-null winningContext add an entry;
        // every other result is dropped.
        adUnitResults
            .mapNotNull {
                (it.adapter as? RtbAdContext)?.winningContext
            }.forEach {
                contexts.add(it)
            }
    }

    open fun runSelection(
        processors: List<AdSelectorProcessor>,
        adAdapters: List<AdAdapter>,
        activity: Activity,
        selectionContext: AdRequest2,
        selectorControllerContext: AdFetchTask,
        stopConditions: List<StopCondition>
    ): List<StopCondition>? {
        NavidadLogs.getLogger()
        // Score and index are reset so that values from an earlier priority pass do not carry
        // over.
        setScore(0.0)
        processorIndex = 0

        preLoadProcessors(processors, activity, selectionContext)

        var context = selectionContext
        // Stop conditions are checked before each processor; an early return here skips
        // clearImpressionExtensions, so extensions stay in rtbExtension when a pass ends this way.
        processors.forEach { processor ->
            evaluateStopConditions(context, stopConditions)?.let {
                NavidadLogs.getLogger()
                return it
            }

            processSelector(
                processor,
                adAdapters,
                context,
                selectorControllerContext,
                activity,
                processors.last()
            )

            // When a processor's adapter exposes a session, later processors and the final
            // stop-condition check use it in place of the original request.
            processor.adAdapter.requestContext?.session?.let {
                context = it
            }
        }
        rtbExtension.clearImpressionExtensions()
        NavidadLogs.getLogger()
        // Null here means no condition fired after all processors, which makes runAdSelection
        // retry at the next priority.
        return evaluateStopConditions(context, stopConditions)
    }

    open fun processSelector(
        processor: AdSelectorProcessor,
        adAdapters: List<AdAdapter>,
        selectionContext: AdRequest2,
        selectorControllerContext: AdFetchTask,
        activity: Activity,
        lastProcessor: AdSelectorProcessor?
    ) {
        // hbLoader and preHbLoader processors with an RtbAdContext adapter get providers and token
        // preloading; every other processor only updates the score from its adapter.
        if ((processor.type == AdSelectorProcessor.Types.hbLoader && processor.adAdapter is RtbAdContext)
            ||
            (processor.type == AdSelectorProcessor.Types.preHbLoader && processor.adAdapter is RtbAdContext)
        ) {
            processor.setAdProviders(notifyRtbAdapters(adAdapters))
            preloadHbTokensWithTimeout(activity, processor, adAdapters)
        } else {
            setScore(processor.adAdapter.score)
        }

        // The returned state is forced with !!, so a processor returning null throws here.
        val state = processor.select(
            selectionContext,
            selectorControllerContext,
            activity,
            processorIndex,
            fetchContexts(processor),
            null,
            null,
            null
        )!!
        // processors.last() is passed on from runSelection, so an empty list would throw there,
        // but select only reaches this path with a non-empty list.
        onProcessorStateChanged(processor, state, lastProcessor)
    }

    fun fetchContexts(processor: AdSelectorProcessor): List<BidResult> {
        // An adapter a filter takes out for the unit (one already in storage...) gets no RTB contexts.
        return if (processor.adAdapter.selectForAdUnit(processor.adUnits) != null) {
            emptyList()
        } else {
            rtbExtension.collectProcessorExtensions(processor)
        }
    }

    /**
     * Runs only when the request carries a selectionValue, and blocks the calling thread for at
     * most 5 seconds in total across all processors.
     */
    private fun preLoadProcessors(
        selectorProcessors: List<AdSelectorProcessor>,
        activity: Activity,
        selectionContext: AdRequest2
    ) {
        if (selectionContext.selectionValue != null) {
            NavidadLogs.getLogger()
            runBlocking {
                // Failures and timeouts while preloading are ignored
                runCatching {
                    withTimeout(timeout) {
                        // Processors are called in list order with their index; the first
                        // exception or the timeout ends the loop, so the remaining processors get
                        // no onAdRequest call.
                        selectorProcessors.forEachIndexed { index, adSelectorProcessor ->
                            adSelectorProcessor.onAdRequest(
                                selectionContext,
                                selectionContext.selectionValue,
                                activity,
                                index
                            )
                        }
                    }
                }.getOrNull()
            }
            NavidadLogs.getLogger()
        }
    }

    /**
     * Blocks the caller for up to 5 seconds; on timeout, withTimeoutOrNull gives null, which
     * becomes false, and collectPendingExtensions then gathers whatever was produced, while an
     * exception from generation is not caught here.
     */
    fun preloadHbTokensWithTimeout(
        activity: Activity,
        processor: AdSelectorProcessor,
        adAdapters: List<AdAdapter>
    ) {
        runBlocking {
            val success = withTimeoutOrNull(timeout) {

                rtbExtension.generateImpressionExtensions(activity, processor, adAdapters)
                true
            } ?: false
            if (!success) {
                rtbExtension.collectPendingExtensions(processor)
            }
        }
    }

    /**
     * A stopped state leaves processorIndex unchanged, so the next processor receives the same
     * index.
     */
    open fun onProcessorStateChanged(
        processor: AdSelectorProcessor,
        processorState: AdSelectorProcessor.States,
        lastProcessor: AdSelectorProcessor?
    ) {
        if (processorState != AdSelectorProcessor.States.stopped) {
            processorIndex++
        }
        if (processorState == AdSelectorProcessor.States.loaded) {
            notifyRendererLoaded(processor)
            processor.prepare()
        }
    }

    /**
     * Only hbRenderer processors send a LOAD notification, using the adapter's adProviderId as
     * renderUrl; requestContext is forced with !! and throws if it is null.
     */
    private fun notifyRendererLoaded(processor: AdSelectorProcessor?) {
        if (processor != null && processor.type == AdSelectorProcessor.Types.hbRenderer) {
            notificationHandler.invokeNotification(
                notificationReason = RtbNotificationReason.LOAD,
                list = processor.adAdapter.requestContext!!.rtbContexts,
                bidderName = selectorName,
                renderUrl = processor.adAdapter.adProviderId
            )
        }
    }

    /**
     * Protected so subclasses can set the score that is reported as the MISS price.
     */
    protected fun setScore(value: Double?) {
        score = value
    }

    fun getScore(): Double? {
        return score
    }

    fun getTimeout(): Duration {
        return timeout
    }
}
