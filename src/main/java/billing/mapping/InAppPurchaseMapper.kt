/*
 * Copies a stored Purchase into an InAppPurchase, mapping its processor state to the API state.
 */
package billing.mapping

import billing.InAppPurchase
import com.ixtenix.felis.billing.core.database.Purchase

internal fun Purchase.toInAppPurchase(restoredFromHistory: Boolean = false): InAppPurchase {
    return InAppPurchase(
        productId,
        transactionId,
        token,
        processorState.toApiPurchaseState(),
        isPromotional,
        custom,
        restoredFromHistory,
        paymentType
    )
}

/**
 * Every element is marked as not restored from history.
 */
internal fun List<Purchase>.toInAppPurchaseList(): List<InAppPurchase> {
    return map { it.toInAppPurchase() }
}
