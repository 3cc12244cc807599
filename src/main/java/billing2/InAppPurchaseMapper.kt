package billing2

import app.billing3.InAppPurchase
import com.ixtenix.felis.billing.core.database.Purchase

/**
 * Maps a [Purchase] to an [InAppPurchase].
 */
internal fun Purchase.mapToInAppPurchase(
    restoredFromHistory: Boolean = false
): InAppPurchase {
    // restoredFromHistory defaults to false, so toInAppPurchaseList never marks purchases as
    // restored from history.
    return InAppPurchase(
        productId,
        transactionId,
        token,
        processorState.toPurchaseState(),
        isPromotional,
        custom,
        restoredFromHistory,
        paymentType
    )
}

/**
 * Maps a list of [Purchase] to a list of [InAppPurchase].
 */
internal fun List<Purchase>.toInAppPurchaseList(): List<InAppPurchase> =
    map { it.mapToInAppPurchase() }
