/*
 * Decides whether the stored paid-status snapshot should be cleared. It first checks the remote
 * user config, then re-verifies purchase history records one at a time through a background
 * worker. restorePaidUser runs its checks in order under a mutex and passes a non-empty history to
 * verifyPurchases. verifyPurchases enqueues one verification job per record, waits for that job's
 * final WorkInfo and stops at the first valid purchase. The snapshot is cleared when the user is
 * already paid, when history is empty, when the record limit is reached or when a purchase
 * verifies.
 */
package com.ixtenix.felis.billing.core

import android.content.Context
import androidx.lifecycle.asFlow
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.ixtenix.felis.billing.api.ProductDetails
import com.ixtenix.felis.billing.core.repository.HistoryRepository
import com.ixtenix.felis.billing.core.worker.VerificationBackgroundWorker
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.networking.util.JsonParser
import com.ixtenix.felis.core.util.waitUntilAvailable
import billing.PurchaseHistoryRecord
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.lastOrNull
import kotlinx.coroutines.flow.transformWhile
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import logging.logger
import billing.mapping.toDatabasePurchase

internal class PaidUserRestore(
    private val context: Context,
    private val config: Config,
    private val jsonParser: JsonParser,
    private val historyRepository: HistoryRepository,
    private val billingPreferences: PreferencesStore,
    private val defaultDispatcher: CoroutineDispatcher,
) {

    /**
     * Serializes calls to restorePaidUser so that concurrent runs cannot both enqueue verification
     * work or act on the snapshot at once. withLock is inline, so each early return@withContext
     * still releases the lock.
     */
    private val mutex = Mutex()

    suspend fun restorePaidUser(products: List<ProductDetails>) {
        withContext(defaultDispatcher) {
            mutex.withLock {
                // If we already have a snapshot of user's paid status, we don't need to do anything else
                if (billingPreferences.loadSnapshot()) {
                    logger().debug(billingMarker(), "Paid user already restored")
                    return@withContext
                }

                // When fetchRemote returns null, this suspends until the config is available, so
                // getUser below is read only after that point.
                if (config.fetchRemote() == null) {
                    config.waitUntilAvailable()
                }
                val user = config.getUser()
                if (user != null && user.isPaidUser) {
                    logger().debug(billingMarker(), "User is already paid, clearing snapshot")
                    billingPreferences.clearSnapshot()
                    return@withContext
                }

                // If any product has no purchase, do nothing
                if (products.any { it.purchase == null }) {
                    logger().debug(billingMarker(), "There are missing products, omitting saving snapshot, waiting for the broadcast")
                    return@withContext
                }

                // A failure while fetching history is logged and ends the run, leaving the
                // snapshot untouched.
                val purchaseHistory = runCatching {
                    historyRepository.getPurchaseHistoryRecords()
                }.getOrElse {
                    logger().debug(billingMarker(), "Failed to get purchase history", it)
                    return@withContext
                }

                if (purchaseHistory.isNotEmpty()) {
                    logger().debug(billingMarker(), "History contains purchases, verifying them")
                    verifyPurchases(purchaseHistory)
                } else {
                    logger().debug(billingMarker(), "History empty, clearing snapshot")
                    billingPreferences.clearSnapshot()
                }
            }
        }
    }

    private suspend fun verifyPurchases(
        purchaseHistory: List<PurchaseHistoryRecord>,
    ) {
        val workManager: WorkManager = WorkManager.getInstance(context)
        // sortedWith is stable, so records with an available product come first and otherwise keep
        // their history order. withIndex supplies the count that is checked against the limit.
        for ((index, record) in purchaseHistory.sortedWith(PurchaseDateComparator()).withIndex()) {
            // Indices 0 to 4 are verified, and a sixth record causes the snapshot to be cleared
            // instead of being checked. With five or fewer records that all fail, the loop simply
            // ends and the snapshot is left as it is.
            if (index >= MAX_NUMBER_OF_PROCESSED_ITEMS) {
                logger().debug(billingMarker(), "Max number of processed items reached, clearing snapshot")
                billingPreferences.clearSnapshot()
                return
            }
            logger().debug(billingMarker(), "Verifying purchase:${record.product.id} with token: ${record.purchase.token}")
            // The returned id of the enqueued work is what gets observed below to learn its
            // outcome.
            val result = VerificationBackgroundWorker.enqueue(
                context = context,
                jsonParser = jsonParser,
                product = record.product,
                purchase = record.purchase.toDatabasePurchase(null, null),
                priority = true,
            )

            // Collects work updates until the work reaches a final state
            val workResult =
                workManager.getWorkInfoByIdLiveData(result)
                    .asFlow()
                    .transformWhile { workInfo ->
                        if (workInfo != null) {
                            emit(workInfo)
                        }
                        // A null info is skipped and stops collection. Otherwise the info is
                        // emitted and collection continues until a state from WORK_END_STATES has
                        // been emitted, so lastOrNull yields that final info, or null if none
                        // arrived.
                        workInfo != null && workInfo.state !in WORK_END_STATES
                    }
                    .lastOrNull()

            logger().debug(billingMarker(), "Product result ${record.product.id}: $workResult")
            // Only a succeeded job whose purchaseValid output is true counts as valid. A missing
            // flag defaults to false, and a null result fails the check.
            if (workResult?.state == WorkInfo.State.SUCCEEDED &&
                workResult.outputData.getBoolean(
                    "purchaseValid",
                    false,
                )
            ) {
                billingPreferences.clearSnapshot()
                return
            }

            // Waits 11 s after each unverified record, including the last one, before continuing.
            delay(ALTERNATIVE_PAYMENT_SOLUTION_AWAIT_TIME)
        }
    }

    // Sort in descending order
    class PurchaseDateComparator: Comparator<PurchaseHistoryRecord> {
        /**
         * compareValues orders false before true, so swapping the arguments puts records whose
         * product isAvailable is true ahead of those where it is false.
         */
        override fun compare(o1: PurchaseHistoryRecord, o2: PurchaseHistoryRecord): Int {
            return compareValues(o2.product.isAvailable(), o1.product.isAvailable())
        }
    }

}

/**
 * A job in any of these states will not change again, so observation ends at the first one seen.
 */
private val WORK_END_STATES = listOf(WorkInfo.State.SUCCEEDED, WorkInfo.State.FAILED, WorkInfo.State.CANCELLED)

/**
 * Caps the number of records verified per run. With the 11 s wait after each record, one run
 * spends at most about 55 s delaying.
 */
private const val MAX_NUMBER_OF_PROCESSED_ITEMS = 5

/**
 * Purchase history items are processed one by one, in sorted order:
 *   - for each item verify the purchase, await for [ALTERNATIVE_PAYMENT_SOLUTION_AWAIT_TIME] between each item
 *   - for items that were not verified continue processing
 *   - if we process [MAX_NUMBER_OF_PROCESSED_ITEMS] without validating, then give up
 *
 * Value is in milliseconds.
 */
private const val ALTERNATIVE_PAYMENT_SOLUTION_AWAIT_TIME = 11000L
