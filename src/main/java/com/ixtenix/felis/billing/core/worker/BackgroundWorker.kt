/*
 * Runs one billing job per WorkManager task on a purchase passed in as JSON. doWork records a
 * start breadcrumb, switches to the billing component's coroutine scope, reads and parses the
 * purchase, then hands it to the subclass's processPurchase. Bad input ends as a failure with a
 * non-fatal report. Errors from processing are sorted into failure or retry, and an end breadcrumb
 * is reported however processing ends.
 */
package com.ixtenix.felis.billing.core.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.WorkerParameters
import app.billing.BillingComponent
import com.ixtenix.felis.billing.core.billingMarker
import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.core.networking.util.JsonParser
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import app.network.error.isClientError
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext
import logging.Loggers

abstract class BackgroundWorker(context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams) {

    companion object {
        /**
         * Input-data key for the purchase JSON; subclasses write it when enqueueing and doWork
         * reads it back.
         */
        const val ARG_PURCHASE = "purchase"
    }

    abstract val workerName: String

    /**
     * Thrown by processPurchase when retrying cannot help; doWork turns it into a failure instead
     * of a retry.
     */
    class FatalException(message: String, cause: Throwable) : Exception(message, cause)

    override suspend fun doWork(): Result {
        FelisErrorReporting.reportBreadcrumb("BillingBackgroundWorker", "start: $workerName")
        val component = BillingComponent.getOrCreate()
        /**
         * The rest runs in the billing scope's context; if getScope() returns null the !! throws
         * before any input is read and no end breadcrumb is sent.
         */
        return withContext(component.getScope()!!.coroutineContext) {
            val json: String = try {
                // A missing key becomes an IllegalArgumentException so the catch below handles it
                // like other bad input: log, report, fail without retry.
                inputData.getString(ARG_PURCHASE)
                    ?: throw IllegalArgumentException("Missing argument for $workerName: ARG_PURCHASE")
            } catch (e: IllegalArgumentException) {
                Loggers.getLogger().warnWithCause("Invalid worker input", e)
                FelisErrorReporting.reportNonFatalError(e)
                return@withContext Result.failure()
            }

            val purchase: Purchase = try {
                // A null parse result and a JsonException both end in failure, since a retry would
                // parse the same input the same way; the JSON goes into the message.
                component.getJsonParser()!!
                    .fromJson(Purchase::class.java, json)
                    ?: throw IllegalStateException("Empty purchase json for $workerName: '$json'")
            } catch (e: IllegalStateException) {
                Loggers.getLogger().warnWithCause("Invalid worker input", e)
                FelisErrorReporting.reportNonFatalError(e)
                return@withContext Result.failure()
            } catch (e: JsonParser.JsonException) {
                val error = Exception("Invalid json for $workerName: '$json'", e)
                Loggers.getLogger().warnWithCause("Invalid worker input", error)
                FelisErrorReporting.reportNonFatalError(error)
                return@withContext Result.failure()
            }

            // The end breadcrumb is reported however the processing ends
            try {
                val result: Data? = processPurchase(component, purchase)
                // A null result from processPurchase still counts as success, just with no output
                // data.
                result?.let { Result.success(it) } ?: Result.success()
            } catch (cause: FatalException) {
                Loggers.getLogger().warnWithCause(
                    billingMarker(),
                    "${this@BackgroundWorker::class.simpleName} failed",
                    cause
                )
                FelisErrorReporting.reportNonFatalError(cause)
                Result.failure()
            } catch (cause: CancellationException) {
                Loggers.getLogger().warnWithCause(
                    billingMarker(),
                    "${this@BackgroundWorker::class.simpleName} cancelled",
                    cause
                )
                Result.failure()
            } catch (cause: Exception) {
                // Errors for which isClientError() is true fail for good; any other exception asks
                // WorkManager to retry under the request's backoff policy.
                if (cause.isClientError()) {
                    Loggers.getLogger().warnWithCause(
                        billingMarker(),
                        "${this@BackgroundWorker::class.simpleName} failed",
                        cause
                    )
                    Result.failure()
                } else {
                    Loggers.getLogger().warnWithCause(
                        billingMarker(),
                        "${this@BackgroundWorker::class.simpleName} will retry",
                        cause
                    )
                    Result.retry()
                }
            } finally {
                FelisErrorReporting.reportBreadcrumb(
                    "BillingBackgroundWorker",
                    "end: ${this@BackgroundWorker.javaClass.simpleName}"
                )
            }
        }
    }

    @Throws(FatalException::class)
    abstract suspend fun processPurchase(
        component: BillingComponent,
        purchase: Purchase
    ): Data?
}
