/*
 * Declares a suspend-based store for purchase records. Purchases from the billing source are added
 * or updated along with a product type and payload. Their processor and verification states are
 * then changed by id, and records can be followed through a shared flow. The update methods
 * declare PurchaseNotUpdated for when the given id is not changed.
 */
package com.ixtenix.felis.billing.core.repository

import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.core.database.ProcessorState
import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.billing.core.database.VerificationState
import kotlinx.coroutines.flow.SharedFlow
import billing.InAppPurchase

interface PurchaseRepository {

    class PurchaseNotUpdated : Exception("Purchase is not updated or does not exists")

    /**
     * Registers a suspend callback that maps one InAppPurchase list to another; registering it
     * does not suspend.
     */
    fun setUpdateListener(purchasesDataSource: suspend (List<InAppPurchase>) -> List<InAppPurchase>)

    suspend fun getLastConfirmedPurchase(productId: String): Purchase?

    suspend fun hasUnverifiedPurchases(): Boolean

    suspend fun getLastCompletedPurchase(productId: String): Purchase?

    suspend fun insertPurchases(products: List<InAppProduct>)

    suspend fun addOrUpdatePurchase(purchase: InAppPurchase, productType: InAppProduct.InAppProductType?, payload: String?)

    @Throws(PurchaseNotUpdated::class)
    suspend fun updateVerificationState(purchaseId: Long, newState: VerificationState)

    suspend fun getPurchases(): List<Purchase>

    suspend fun removePurchase(id: Long)

    fun observePurchases(): SharedFlow<Purchase>

    /**
     * Unlike the verification updates, this returns the updated Purchase.
     */
    @Throws(PurchaseNotUpdated::class)
    suspend fun updatePurchaseState(purchaseId: Long, newState: ProcessorState): Purchase

    /**
     * This overload also takes a receipt of the api Purchase type, not the database Purchase
     * imported above.
     */
    @Throws(PurchaseNotUpdated::class)
    suspend fun updateVerificationState(
        purchaseId: Long,
        newState: VerificationState,
        purchaseReceipt: com.ixtenix.felis.billing.api.Purchase.PurchaseReceipt
    )

    suspend fun getNonConsumedPurchases(inAppProducts: List<InAppProduct>): Map<String, Purchase>
}
