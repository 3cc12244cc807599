/*
 * Tallies every live thread by its ThreadCategorizer label on defaultDispatcher; totalCount is the
 * snapshot size, so it equals the sum of all category counts.
 */
package com.ixtenix.felis.core.threadstatistics

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

class ThreadStatisticsCollectorImpl(
    private val threadIdentifier: ThreadCategorizer,
    private val defaultDispatcher: CoroutineDispatcher,
) : ThreadStatisticsCollector {

    override suspend fun collect(): ThreadStatistics = withContext(defaultDispatcher) {
        val threads = Thread.getAllStackTraces()
        // Cancellation is checked after the costly snapshot and before categorizing.
        ensureActive()

        val categories = mutableMapOf<String, Int>()
        threads.keys.forEach { thread ->
            val category = threadIdentifier.categorize(thread)
            categories[category] = categories.getOrDefault(category, 0) + 1
        }

        ThreadStatistics(threads.size, categories)
    }
}
