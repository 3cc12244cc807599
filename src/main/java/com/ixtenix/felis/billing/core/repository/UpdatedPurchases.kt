/*
 * Takes the repository's non-consumed purchases for the given products, converts them to
 * InAppPurchase values and passes them to the purchases data source, suspending until the
 * continuation handed over in ContinuationCallback is resumed.
 */
package com.ixtenix.felis.billing.core.repository

import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.core.util.ContinuationCallback
import kotlinx.coroutines.suspendCancellableCoroutine
import mapping.toInAppPurchaseList
import billing.InAppPurchase
import kotlin.coroutines.resumeWithException

internal class UpdatedPurchases(
    private val repository: PurchaseRepositoryImpl,
    private val products: List<InAppProduct>,
) {

    suspend fun fetch(): List<InAppPurchase> {
        val pairs = repository.getNonConsumedPurchasesInternal(products).values
        val inAppPurchases = pairs.toList().toInAppPurchaseList()
        return suspendCancellableCoroutine { continuation ->
            try {
                repository.purchasesDataSource.invoke(inAppPurchases, ContinuationCallback(continuation))
            } catch (e: Throwable) {
                // A synchronous throw from the data source resumes the coroutine with that
                // exception, so fetch fails instead of staying suspended.
                continuation.resumeWithException(e)
            }
        }
    }
}
