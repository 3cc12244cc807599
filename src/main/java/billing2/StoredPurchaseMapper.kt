/*
 * Builds a database Purchase from an InAppPurchase reported by the store, merging in an already
 * stored record when one is given so its id, payload, verification data and settled state carry
 * over.
 */
package billing2

import app.billing3.InAppPurchase
import com.ixtenix.felis.billing.api.Purchase.PurchaseState
import com.ixtenix.felis.billing.core.database.ProcessorState
import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.billing.core.database.VerificationState

/**
 * Maps an [InAppPurchase] to a stored [Purchase], keeping the stored data of an existing [purchase] if given.
 */
internal fun InAppPurchase.mapToPurchase(
    payload: String,
    purchase: Purchase? = null,
): Purchase {
    // A stored state other than BuyPending wins, so a stored BuyCompleted stays BuyCompleted even
    // if the store now reports Pending; otherwise the store's state picks BuyPending or
    // BuyCompleted.
    val processorState = if (purchase != null && purchase.processorState != ProcessorState.BuyPending) {
        purchase.processorState
    } else if (state == PurchaseState.Pending) {
        ProcessorState.BuyPending
    } else {
        ProcessorState.BuyCompleted
    }

    return Purchase(
        id = purchase?.id ?: 0L,
        productId = productId,
        transactionId = transactionId,
        token = token,
        payload = purchase?.payload ?: payload,
        processorState = processorState,
        verificationState = purchase?.verificationState ?: VerificationState.Unverified,
        verificationData = purchase?.verificationData,
        isPromotional = isPromotional,
        custom = custom,
        paymentType = paymentType
    )
}
