/*
 * Runs the receipt check of one stored purchase as WorkManager work. enqueue writes the purchase
 * and its product details as JSON into the input data and schedules a unique request named after
 * the product. processPurchase runs with the billing component and the purchase: it decodes the
 * details, asks the purchase processor to verify, and returns the validity flag as output.
 */
package com.ixtenix.felis.billing.core.worker

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.billing.BillingComponent
import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import com.ixtenix.felis.core.networking.util.JsonParser
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * Verifies a purchase's receipt with the backend once the network is available, retrying with
 * backoff. The output tells whether the receipt is valid.
 */
internal class VerificationBackgroundWorker(context: Context, workerParams: WorkerParameters) :
    BackgroundWorker(context, workerParams) {

    companion object {
        private const val ARG_PRODUCT_DETAILS = "productDetails"
        private const val ARG_RESTORE_FROM_HISTORY = "restoreFromHistory"
        private const val OUT_PURCHASE_VALID = "purchaseValid"

        /**
         * Cancels by the product's work name, so it stops whichever purchase of that product was
         * enqueued last.
         */
        fun cancel(context: Context, purchase: Purchase) {
            WorkScheduler.cancel(context, getWorkName(purchase))
        }

        /**
         * A priority request verifies a purchase restored from history.
         */
        fun enqueue(
            context: Context,
            jsonParser: JsonParser,
            product: InAppProductDetails,
            purchase: Purchase,
            priority: Boolean,
        ): UUID {
            // Purchase and product details go in as JSON strings because WorkManager input data
            // holds only simple values.
            val data = workDataOf(
                ARG_PURCHASE to jsonParser.toJson(Purchase::class.java, purchase),
                ARG_PRODUCT_DETAILS to jsonParser.toJson(InAppProductDetails::class.java, product),
                ARG_RESTORE_FROM_HISTORY to priority,
            )
            // This is the same lock WorkScheduler.cancel takes, so an enqueue and a cancel never
            // interleave.
            synchronized(WorkScheduler.lock) {
                val constraints = Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
                // Linear backoff of 10 seconds: the first retry waits 10 s, the second 20 s, the
                // third 30 s.
                val request = OneTimeWorkRequest.Builder(VerificationBackgroundWorker::class.java)
                    .setConstraints(constraints)
                    .setBackoffCriteria(BackoffPolicy.LINEAR, 10000L, TimeUnit.MILLISECONDS)
                    .setInputData(data)
                    .build()
                // REPLACE drops an unfinished request for the same product, so only the latest
                // purchase of a product is verified here.
                WorkManager.getInstance(context)
                    .enqueueUniqueWork(getWorkName(purchase), ExistingWorkPolicy.REPLACE, request)
                return request.id
            }
        }

        fun getWorkName(purchase: Purchase): String {
            return "verification_${purchase.productId}"
        }
    }

    override val workerName: String = "VerificationBackgroundWorker"

    @Throws(FatalException::class)
    override suspend fun processPurchase(component: BillingComponent, purchase: Purchase): Data? {
        // Missing product details end in FatalException instead of a result.
        val productDetails = inputData.getString(ARG_PRODUCT_DETAILS)
            ?.let { component.getJsonParser()!!.fromJson(InAppProductDetails::class.java, it) }
            ?: throw FatalException("Invalid input for ARG_PRODUCT_DETAILS", IllegalArgumentException(workerName))
        // runAttemptCount, zero on the first run, tells the processor which attempt this is.
        val receipt = component.getPurchaseProcessor()!!.verifyPurchase(
            productDetails,
            purchase,
            inputData.getBoolean(ARG_RESTORE_FROM_HISTORY, false),
            runAttemptCount,
        )
        return workDataOf(OUT_PURCHASE_VALID to receipt.isValid)
    }
}
