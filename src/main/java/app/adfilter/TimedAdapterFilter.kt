/*
 * Wraps another adapter filter and times its shouldFilter calls during a 30-second window that
 * starts when the class is initialised. It keeps a per-type call count and running mean in
 * milliseconds, shared across all instances. The first call after the window reports every stat
 * once to the tracker, and later calls only delegate.
 */
package app.adfilter

import app.ads.consent.AdConsentState
import com.ixtenix.felis.core.performance.PerformanceTracker
import com.ixtenix.felis.core.util.Clock
import com.ixtenix.inventory.navidad.core.common.AdapterFilters
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit
import kotlin.time.TimeSource

class TimedAdapterFilter(val adapter: AdapterFilter, val performanceTracker: PerformanceTracker): AdapterFilter {

    companion object {
        private val timeout = 30.seconds
        private val startTime = Clock.now().milliseconds
        /**
         * Keyed by filter type name; first holds the call count, second the rounded mean in
         * milliseconds.
         */
        private val statsByFilter = ConcurrentHashMap<String, Pair<AtomicInteger, AtomicLong>>()
        private val reported = AtomicBoolean(false)

        private fun reportStats(p:PerformanceTracker) {
            // compareAndSet lets only one caller emit the stats, even if several threads leave the
            // window together.
            if (reported.compareAndSet(false, true)) {
                statsByFilter.forEach { (s, count) ->
                    p.recordDuration("Filter[$s]Count", count.first.get().toLong())
                    p.recordDuration("Filter[$s]Avg", count.second.get())
                }
            }
        }
    }

    override fun getAdapterFilterType(): AdapterFilters = adapter.adapterFilterType

    override fun shouldFilter(adapterFilterContext: AdConsentState): Boolean {
        // Timings are collected only during the first 30 seconds after startup, then reported once
        if (!reported.get() && Clock.now().milliseconds - startTime <= timeout) {
            val m = TimeSource.Monotonic.markNow()
            val result = adapter.shouldFilter(adapterFilterContext)
            val elapsed = m.elapsedNow()

            val name = adapter.adapterFilterType.name
            val curr =
                statsByFilter.getOrPut(name) { Pair(AtomicInteger(0), AtomicLong(0)) }
            // Locking makes the increment and mean update one step per type; e.g. mean 4 after 3
            // calls, then an 8 ms call gives 4 + (8 - 4) / 4 = 5.
            synchronized(curr.second) {
                val currCount = curr.first.incrementAndGet()
                val currAvg = curr.second.get().toDouble()
                curr.second.set(Math.round(currAvg + (elapsed.toDouble(DurationUnit.MILLISECONDS) - currAvg) / currCount))
            }

            return result
        }
        reportStats(performanceTracker)
        return adapter.shouldFilter(adapterFilterContext)
    }

    override fun getSdkTag(): String? = adapter.sdkTag
}
