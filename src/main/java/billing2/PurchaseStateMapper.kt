/*
 * Maps a stored processor state to an API purchase state: BuyPending becomes Pending, any other
 * state Purchased.
 */
package billing2

import com.ixtenix.felis.billing.api.Purchase.PurchaseState as ApiPurchaseState
import com.ixtenix.felis.billing.core.database.ProcessorState

internal fun ProcessorState.toPurchaseState(): ApiPurchaseState {
    return if (this == ProcessorState.BuyPending) ApiPurchaseState.Pending else ApiPurchaseState.Purchased
}
