/*
 * Builds a database Purchase from an InAppPurchase, merging it with an existing stored row when
 * one is given.
 */
package billing.mapping

import billing.InAppPurchase
import com.ixtenix.felis.billing.core.database.ProcessorState
import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.billing.core.database.VerificationState

internal fun InAppPurchase.toDatabasePurchase(defaultPayload: String?, purchase: Purchase? = null): Purchase {
    // A stored state past BuyPending wins; otherwise the incoming state decides, so stored
    // BuyPending plus incoming Purchased gives BuyCompleted.
    val processorState = if (purchase != null && purchase.processorState != ProcessorState.BuyPending) {
        purchase.processorState
    } else if (this.state == com.ixtenix.felis.billing.api.Purchase.PurchaseState.Pending) {
        ProcessorState.BuyPending
    } else {
        ProcessorState.BuyCompleted
    }
    // Without a stored purchase, the id is 0, the payload is defaultPayload, and verification is
    // Unverified with no data.
    return Purchase(
        purchase?.id ?: 0,
        productId,
        transactionId,
        token,
        purchase?.payload ?: defaultPayload,
        processorState,
        purchase?.verificationState ?: VerificationState.Unverified,
        purchase?.verificationData,
        isPromotional,
        custom,
        paymentType
    )
}
