/*
 * Writes new verification data and state for one stored purchase under the repository mutex, then
 * reads the row back and emits it as an update; the price is copied only when one is present.
 */
package com.ixtenix.felis.billing.core.repository

import com.ixtenix.felis.billing.api.Purchase
import com.ixtenix.felis.billing.core.database.VerificationState
import com.ixtenix.felis.billing.core.domain.PurchasePriceImpl
import com.ixtenix.felis.billing.core.domain.PurchaseVerificationDataImpl
import kotlinx.coroutines.sync.withLock

suspend fun PurchaseRepositoryImpl.updateVerificationStateAndEmit(
    verificationData: Purchase.PurchaseVerification,
    purchaseId: Long,
    newState: VerificationState,
) {
    val purchasePriceImpl =
        verificationData.purchasePrice?.let { PurchasePriceImpl(it.amount, it.currencyCode) }
    val purchaseVerificationDataImpl = PurchaseVerificationDataImpl(
        verificationData.isValid, purchasePriceImpl, verificationData.purchaseTime
    )
    val updatedCount = mutex.withLock {
        purchaseDao.get().updateVerificationData(
            purchaseId = purchaseId,
            newState = newState,
            purchaseVerificationData = purchaseVerificationDataImpl
        )
    }
    // Zero updated rows means no purchase has this id, so the caller gets PurchaseNotUpdated and
    // nothing is emitted.
    if (updatedCount == 0) {
        throw PurchaseRepository.PurchaseNotUpdated()
    }
    // The row is read back after the lock is released, and if it is gone by then no update is
    // emitted.
    purchaseDao.get().getPurchaseById(purchaseId)?.let { goodId ->
        emitPurchaseUpdate(goodId)
    }
}
