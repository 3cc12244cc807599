/*
 * Internal contract to store events, count them, flag immediate ones and send them in batches.
 */
package com.ixtenix.felis.core.analytics.tracker.o7

internal interface O7AnalyticsRepository {
    suspend fun hasImmediateEvents(): Boolean
    suspend fun countEvents(): Int
    suspend fun insertEvent(event: O7AnalyticsEvent)
    suspend fun send(batchSize: Int)
}
