/*
 * Defines one suspending operation that returns a ThreadStatistics value.
 */
package com.ixtenix.felis.core.threadstatistics

interface ThreadStatisticsCollector {
    /**
     * Being suspend, it can only be called from a coroutine.
     */
    suspend fun collect(): ThreadStatistics
}
