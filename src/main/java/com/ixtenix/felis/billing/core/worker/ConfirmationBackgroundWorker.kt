/*
 * Schedules and runs confirmation of one purchase in the background. enqueue packs the purchase
 * JSON, the product's type ordinal and a flag into input data and queues a network-bound unique
 * job named after the product id. cancel removes that job by the same name. When the job runs,
 * processPurchase rebuilds the product from the input data and passes it to the purchase
 * processor.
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
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.InAppProductImpl
import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.core.networking.util.JsonParser
import java.util.concurrent.TimeUnit

internal class ConfirmationBackgroundWorker(context: Context, workerParams: WorkerParameters) :
    BackgroundWorker(context, workerParams) {

    companion object {
        private const val ARG_PRODUCT_TYPE = "productType"
        private const val ARG_PRODUCT_REMOVE_ADS = "productRemoveAds"

        fun cancel(context: Context, purchase: Purchase) {
            WorkScheduler.cancel(context, getWorkName(purchase))
        }

        fun enqueue(
            context: Context,
            jsonParser: JsonParser,
            purchase: Purchase,
            product: InAppProduct
        ) {
            val data = workDataOf(
                ARG_PURCHASE to jsonParser.toJson(Purchase::class.java, purchase),
                ARG_PRODUCT_TYPE to product.type.ordinal,
                ARG_PRODUCT_REMOVE_ADS to product.isAvailable(),
            )
            val workName = getWorkName(purchase)
            // Enqueueing again for the same product id cancels any pending job for it and queues
            // the new input.
            val policy = ExistingWorkPolicy.REPLACE
            // Holding WorkScheduler.lock keeps this enqueue from interleaving with other code that
            // takes the same lock.
            synchronized(WorkScheduler.lock) {
                val constraints = Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
                val request = OneTimeWorkRequest.Builder(ConfirmationBackgroundWorker::class.java)
                    .setConstraints(constraints)
                    .setBackoffCriteria(BackoffPolicy.LINEAR, 10000L, TimeUnit.MILLISECONDS)
                    .setInputData(data)
                    .build()
                WorkManager.getInstance(context).enqueueUniqueWork(workName, policy, request)
            }
        }

        fun getWorkName(purchase: Purchase): String {
            // One name per product id, so two purchases of the same product share one job slot.
            return "confirmation_${purchase.productId}"
        }
    }

    override val workerName: String = "ConfirmationBackgroundWorker"

    @Throws(FatalException::class)
    override suspend fun processPurchase(component: BillingComponent, purchase: Purchase): Data? {
        val product = try {
            // Defaults to -1 when the key is missing, which fails the range check; with two enum
            // values, 2 is rejected too.
            val type = inputData.getInt(ARG_PRODUCT_TYPE, -1)
            val types = InAppProduct.InAppProductType.values()
            if (type < 0 || type >= types.size) {
                throw IllegalArgumentException("Invalid product type: '$type'")
            }
            val productType = types[type]
            val removeAds = inputData.getBoolean(ARG_PRODUCT_REMOVE_ADS, true)
            InAppProductImpl(purchase.productId, productType, removeAds)
        } catch (e: IllegalArgumentException) {
            throw FatalException("Invalid input for ARG_PRODUCT_TYPE", e)
        }

        component.getPurchaseProcessor()!!
            .confirmPurchase(purchase, product, runAttemptCount)

        return null
    }
}
