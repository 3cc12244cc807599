/*
 * Exposes the BillingComponent singleton's subscription repository through a companion, looking it
 * up again on every call instead of caching it.
 */
package billing3

import app.billing2.BillingComponent
import com.ixtenix.felis.billing.core.repository.PurchaseRepository2

/**
 * Provides access to [PurchaseRepository2].
 */
internal interface RepositoryHolder {

    companion object RepositoryProvider {
        fun getPurchaseRepository(): PurchaseRepository2 = BillingComponent.getInstance().subscriptionRepository
    }
}
