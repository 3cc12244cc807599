/*
 * Saves a verification result on one purchase row and then publishes the row again: the receipt is
 * copied into PurchaseVerificationDataImpl, written with the new state under the repository mutex,
 * and read back to emit an update.
 */
package com.ixtenix.felis.billing.core.repository

import com.ixtenix.felis.billing.api.Purchase
import com.ixtenix.felis.billing.core.database.VerificationState
import com.ixtenix.felis.billing.core.domain.PurchasePriceImpl
import com.ixtenix.felis.billing.core.domain.PurchaseVerificationDataImpl
import kotlinx.coroutines.sync.withLock

internal class VerificationStateUpdate(
    private val verificationData: Purchase.PurchaseReceipt,
    private val repository: PurchaseRepositoryImpl,
    private val purchaseId: Long,
    private val newState: VerificationState,
) {

    suspend fun update() {
        // The receipt's timestamp is stored as the expirationTime.
        val data = PurchaseVerificationDataImpl(
            isValid = verificationData.isValid,
            purchasePrice = verificationData.purchasePrice?.let { price ->
                PurchasePriceImpl(price.price, price.currencyCode)
            },
            expirationTime = verificationData.timestamp,
        )
        // A kotlinx Mutex is not reentrant, so update must not be called while the caller already
        // holds repository.mutex.
        val updated = repository.mutex.withLock {
            repository.purchaseDao.get().updateVerificationData(purchaseId, newState, data)
        }
        // When zero rows are affected, PurchaseNotUpdated is thrown and nothing is emitted.
        if (updated == 0) {
            throw PurchaseRepository.PurchaseNotUpdated()
        }
        // The read-back runs outside the lock; if the row is gone by then, no update is emitted.
        repository.purchaseDao.get().findById(purchaseId)?.let { entity ->
            repository.emitPurchaseUpdate(entity)
        }
    }
}
