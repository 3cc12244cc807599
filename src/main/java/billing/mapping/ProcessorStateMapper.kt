/*
 * Maps a stored processor state to the API purchase state: only BuyPending becomes Pending, and
 * every other state becomes Purchased.
 */
package billing.mapping

import com.ixtenix.felis.billing.core.database.ProcessorState

fun ProcessorState.toApiPurchaseState(): com.ixtenix.felis.billing.api.Purchase.PurchaseState {
    return if (this == ProcessorState.BuyPending) {
        com.ixtenix.felis.billing.api.Purchase.PurchaseState.Pending
    } else {
        com.ixtenix.felis.billing.api.Purchase.PurchaseState.Purchased
    }
}
