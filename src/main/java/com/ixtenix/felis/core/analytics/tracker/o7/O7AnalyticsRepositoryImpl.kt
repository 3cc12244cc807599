/*
 * Links the event store to the upload API. Reads and saves go straight to the lazily fetched DAO,
 * while send loads the oldest events and posts them inside the DAO's sendEventsBatch. The upload
 * lambda returns the batch's sequence numbers on success or on an unrecoverable client error, and
 * throws in every other case.
 */
package com.ixtenix.felis.core.analytics.tracker.o7

import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import com.ixtenix.felis.core.util.toStringValues
import context.SignatureMagicType
import dagger.Lazy
import java.io.IOException
import logging.logger
import markers.LogMarkers

class O7AnalyticsRepositoryImpl(
    private val api: Lazy<O7EventsApi>,
    private val commonQueryParamsProvider: CommonQueryParamsProvider,
    private val dao: Lazy<O7AnalyticsEventsDao>
) : O7EventDao {

    override suspend fun hasImmediateEvents() = dao.get().hasImmediateEvents()

    override suspend fun countEvents() = dao.get().getEventCount()

    override suspend fun saveEvent(event: O7AnalyticsEvent) = dao.get().insertWithOverflow(event)

    /**
     * Loads up to `batchSize` of the lowest-numbered events and uploads them as one batch.
     */
    override suspend fun send(batchSize: Int) {
        val events = dao.get().getOldestEvents(batchSize)
        sendBatchToBe(events)
    }

    private suspend fun sendBatchToBe(events: List<O7AnalyticsEvent>) {
        dao.get().sendEventsBatch {
            val signatureParams =
                commonQueryParamsProvider.generateSignatureParams(SignatureMagicType.EventSignatureMagic)
            val params = signatureParams.toStringValues()
            val response = api.get().postEvents(events, params)

            // Client errors other than 429 are not retried; the batch is still removed
            val isUnrecoverable = response.code() in 400..499 && response.code() != 429
            if (isUnrecoverable) {
                logger().debug(LogMarkers.analytics(), "Unrecoverable events error, discarding $events")
            } else if (!response.isSuccessful) {
                val errorMessage = response.code().toString() + ": " + response.errorBody()?.string()
                throw IOException(errorMessage)
            }

            events.map { it.sequenceNumber }
        }
    }
}
