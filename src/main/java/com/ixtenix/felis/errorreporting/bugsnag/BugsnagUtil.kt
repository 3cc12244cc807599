package com.ixtenix.felis.errorreporting.bugsnag

import com.bugsnag.android.Event
import com.ixtenix.felis.core.threadstatistics.ThreadStatisticsCollector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Adds thread counts to ANR events. Collecting gives up after three seconds.
 */
internal suspend fun addThreadStatistics(
    event: Event,
    threadStatisticsCollector: ThreadStatisticsCollector,
    scope: CoroutineScope
) {
    // Only events whose first error is an ANR get thread counts; an event with no errors is left
    // as is.
    if (event.errors.firstOrNull()?.errorClass != "ANR") return

    val statsJob = scope.async { threadStatisticsCollector.collect() }
    // A timeout or a null result skips the metadata. The async job is not cancelled here and keeps
    // running in scope.
    val stats = withTimeoutOrNull(3000L) { statsJob.await() } ?: return

    event.addMetadata("Thread count", "totalCount", toRange(stats.totalCount, 50))
    for ((name, count) in stats.countsByName) {
        event.addMetadata("Thread count", name, count.toString())
    }
}

/**
 * Returns the [step] wide range that holds [value], e.g. "50-100" for 73 and 50.
 */
internal fun toRange(value: Int, step: Int): String {
    require(step > 0) { "Step must be positive" }
    // Integer division rounds down to a multiple of step, e.g. 73 / 50 * 50 = 50, giving "50-100".
    val lower = value / step * step
    return "$lower-${step + lower}"
}
