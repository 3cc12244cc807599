/*
 * Room queries over the o7_analytics_events table, where the lowest seqNum counts as oldest for
 * reads and trimming. Two transactional helpers build on them: a capped insert and a
 * send-then-delete batch.
 */
package com.ixtenix.felis.core.analytics.tracker.o7

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction

@Dao
interface O7AnalyticsEventsDao {

    @Query("SELECT EXISTS (SELECT * FROM o7_analytics_events WHERE `immediate` == 1 LIMIT 1)")
    suspend fun hasImmediateEvents(): Boolean

    @Query("SELECT * FROM o7_analytics_events ORDER BY seqNum ASC LIMIT (:batchSize)")
    suspend fun getOldestEvents(batchSize: Int): List<O7AnalyticsEvent>

    @Query("SELECT COUNT(*) FROM o7_analytics_events")
    suspend fun getEventCount(): Int

    @Insert
    suspend fun insertEvent(event: O7AnalyticsEvent)

    @Query("DELETE FROM o7_analytics_events WHERE seqNum in (:seqNumList)")
    suspend fun deleteByIds(seqNumList: List<Int>)

    @Transaction
    suspend fun insertWithOverflow(
        event: O7AnalyticsEvent,
        maxSize: Int = 500000,
    ) {
        // With the default 500000, a full table loses its oldest row first, so the count stays
        // 500000.
        if (getEventCount() >= maxSize) deleteOldestEvent()
        insertEvent(event)
    }

    @Query("DELETE FROM o7_analytics_events WHERE seqNum IN (SELECT seqNum FROM o7_analytics_events ORDER BY seqNum ASC LIMIT 1)")
    suspend fun deleteOldestEvent()

    @Transaction
    suspend fun sendEventsBatch(sendEvents: suspend () -> List<Int>) {
        // The callback returns the seqNums it sent; if it throws, the transaction rolls back and
        // nothing is deleted.
        val dbUpdates = sendEvents()

        // delete events that have been sent
        deleteByIds(dbUpdates)
    }
}
