/*
 * Decides whether the user passes a configured age gate and keeps that decision for readers. A
 * refresh runs on the storage dispatcher and first reads the age gate preference from the stored
 * module config. It stops with an unknown result when there is no preference, when the country and
 * region are both outside the default lists, or when no age limit is given. Otherwise it asks the
 * retriever for the age range under a timeout. API errors and timeouts are reported to analytics
 * and leave the result unknown, and results are written and read under one lock.
 */
package com.a11.compliance.core.data.agerange

import android.content.Context
import agerange.AgeRangeRetriever
import com.a11.compliance.core.analytics.AgeRangeFailedEvent
import com.a11.compliance.core.analytics.AgeRangeFailureReason
import com.a11.compliance.core.analytics.Analytics
import com.a11.compliance.core.data.internal.persistence.PersistenceDataStore
import com.app.compliance.core.util.findAgeGatePreference
import com.app.compliance.core.util.ComplianceLogger
import com.ixtenix.felis.agerange.AgeRangeApiException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

class AgeRangeManager(
    private val context: Context,
    private val ageRangeRetriever: AgeRangeRetriever?,
    private val analytics: Analytics,
    private val persistenceDataController: PersistenceDataStore,
    private val scope: CoroutineScope,
    private val storageDispatcher: CoroutineDispatcher,
) {

    var refreshJob: Job? = null

    /**
     * Guards result so getResult and storeResult see a whole AgeRangeResult.
     */
    private val lock = Any()

    /**
     * Starts unknown until a refresh stores a value.
     */
    private var result = AgeRangeResult(passed = null)

    fun getResult(): AgeRangeResult {
        return synchronized(lock) {
            result
        }
    }

    suspend fun awaitRefresh() {
        val startTime = System.currentTimeMillis()
    }

    private suspend fun refreshAgeRangePassed(refreshStartedMillis: Long) {
        withContext(storageDispatcher) {
            // Age gate preference from the stored module config
            val ageGateCollector =
                persistenceDataController.getModuleConfig().findAgeGatePreference()

            // Stops here if the refresh was cancelled while the config was being read, before any
            // result is stored.
            ensureActive()

            // Check if the age gate should be applied for this country.
            if (ageGateCollector == null) {
                ComplianceLogger.info("AgeRangeManager - skip age range, ageGateCollector is null")
                storeResult(passed = null)
                return@withContext
            }

            val countryCode = ageGateCollector.payload?.get("countryCode")
            val region = ageGateCollector.payload?.get("region")

            // Skipped only when neither matches: a country code in COUNTRY_CODES proceeds even if
            // the region is absent from REGION_CODES.
            if (countryCode !in AgeRangeDefaults.COUNTRY_CODES && region !in AgeRangeDefaults.REGION_CODES) {
                ComplianceLogger.info(
                    "AgeRangeManager - skip age range, countryCode: '$countryCode', region: '$region'",
                )
                storeResult(passed = null)
                return@withContext
            }

            // A payload value that is not a String gives null here and takes the skip branch.
            val ageLimit = (ageGateCollector.payload?.get("ageLimit") as? String)
                ?.toInt()
            if (ageLimit == null) {
                ComplianceLogger.error("AgeRangeManager - skip age range, ageLimit is null")
                storeResult(passed = null)
                return@withContext
            }
            var ageUpper: Int? = null
            var ageLower: Int? = null

            // The timeout is caught here so it does not cancel the surrounding work; on either
            // failure ageUpper stays null.
            try {
                val ageRange = withTimeout(AgeRangeDefaults.TIMEOUT) {
                    ageRangeRetriever!!.getAgeRange(context)
                }
                ageUpper = ageRange.ageUpper
                ageLower = ageRange.ageLower
            } catch (e: AgeRangeApiException) {
                // Handle age range API error
                reportFailure(refreshStartedMillis, AgeRangeFailureReason.API_ERROR, e)
            } catch (e: TimeoutCancellationException) {
                ComplianceLogger.error("AgeRangeManager - timeout while retrieving age range", e)
                reportFailure(refreshStartedMillis, AgeRangeFailureReason.TIMEOUT, e)
            }

            ensureActive()

            // Only the upper bound decides: with ageLimit 18, ageUpper 17 gives false, 20 gives
            // true, and a missing range gives null.
            val passed = ageUpper?.let {
                ageLimit <= it
            }

            ComplianceLogger.info(
                "AgeRangeManager passed: '$passed', ageLimit: '$ageLimit', ageLower: '$ageLower'",
            )

            storeResult(passed)
        }
    }

    private fun reportFailure(startMillis: Long, reason: AgeRangeFailureReason, error: Exception?) {
        analytics.sendEvent(
            AgeRangeFailedEvent(
                elapsedTime = System.currentTimeMillis() - startMillis,
                reason = reason,
                ex = error,
            ),
        )
    }

    /**
     * refreshJob is cleared without the lock; only result is written under it.
     */
    private fun storeResult(passed: Boolean?) {
        refreshJob = null
        synchronized(lock) {
            result = AgeRangeResult(passed = passed)
        }
    }
}
