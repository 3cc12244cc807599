package com.ixtenix.inventory.navidad.core.selection

import com.ixtenix.inventory.navidad.AppServices
import com.ixtenix.inventory.navidad.adapters.rtb.RtbDataConsumerAdapter
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService
import com.ixtenix.inventory.navidad.core.events.types.AdSelectorStopped
import com.ixtenix.inventory.navidad.logging.LogMarkers
import app.inventory.storage.AdStorage
import app.logging.NavidadLogs
import app.navidad.stop.StopCondition
import adconfig.AdRequest2
import java.util.concurrent.TimeUnit

/**
 * Shared selector utilities used by concrete [AdSelector] implementations.
 */
internal abstract class AbstractAdSelector(
    protected val taskExecutorService: TaskExecutorService,
    timeoutInSeconds: Int,
) : AdSelector {

    /**
     * For example, 5 seconds gives 5000 ms.
     */
    private val timeoutMillis = TimeUnit.SECONDS.toMillis(timeoutInSeconds.toLong())
    override val selectorName: String
        get() = selectorType.systemName

    override fun getTimeoutMillis() = timeoutMillis

    /**
     * Evaluates all configured stop conditions against [selectionContext].
     * For multiple satisfied stops, blocking stops are selected first, then non-blocking ones.
     * A stop event is dispatched for the first satisfied stop; returns null if none is satisfied.
     */
    protected open fun evaluateStopConditions(
        selectionContext: AdRequest2,
        stopConditions: List<StopCondition>,
    ): List<StopCondition>? {
        // Blocking stops go to the front one by one, so they end up in reverse config order.
        // Non-blocking stops keep config order. For example, [A blocking, B, C blocking] gives [C,
        // A, B].
        val result = stopConditions.fold(mutableListOf<StopCondition>()) { acc, stop ->
            if (stop.isSatisfied(selectionContext)) {
                NavidadLogs.getLogger()
                    .trace { "StopConditionChecker: ${LogMarkers.getFor(selectionContext.selectionValue.units)} stop condition was met. ${stop.name}" }
                if (stop.isBlocking) {
                    acc.add(0, stop)
                } else {
                    acc.add(stop)
                }
            }
            acc
        }
        if (result.isNotEmpty()) {
            // Only the head is reported, which is the last satisfied blocking stop if any exists.
            val stopConditionId = result.first().name.id
            dispatchSelectorStopped(selectionContext, stopConditionId)
            return result
        } else {
            NavidadLogs.getLogger()
                .trace { "StopConditionChecker: no stop conditions were met." }
            return null
        }
    }

    /**
     * Signals all RTB adapters that the selection pipeline has finished.
     */
    protected fun notifyRtbAdapters(
        adAdapters: List<AdAdapter>,
    ): List<Any> {
        // Only data-consumer adapters are notified; others are ignored.
        adAdapters.forEach { (it as? RtbDataConsumerAdapter)?.onSelectionFinished() }
        val configuredAdapters = HashSet<AdAdapter>()
        val bidderAdapterConfigurators = ArrayList<Any>()
        return bidderAdapterConfigurators
    }

    private fun dispatchSelectorStopped(selectionContext: AdRequest2, stopType: String) {
        // With no context or event bus nothing is posted, but the satisfied stops are still
        // returned.
        navidadContext?.eventBus?.post(
            AdSelectorStopped(
                adUnit = selectionContext.selectionValue.units,
                startTime = selectionContext.timeoutMillis,
                stopCondition = stopType,
                adSelectorId = selectorType.systemName,
            ),
        )
    }

    /**
     * Selection state and app services used by the selector.
     */
    protected var selectionState: AdStorage? = null
    /**
     * Must be set before stop evaluation for stop events to be dispatched.
     */
    protected var navidadContext: AppServices? = null
}
