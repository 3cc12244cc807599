/*
 * Builds a map of stored purchases keyed by product id, leaving out consumable purchases whose
 * processor state is ConfirmedOnStore or Expired; every other purchase is kept, including
 * purchases for products missing from the list.
 */
package com.ixtenix.felis.billing.core.repository

import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.core.database.ProcessorState
import com.ixtenix.felis.billing.core.database.Purchase

internal class NonConsumedPurchasesLookup(
    private val repository: PurchaseRepositoryImpl,
    private val products: List<InAppProduct>,
) {

    suspend fun load(): HashMap<String, Purchase> {
        // Products absent from this list map to null, so their purchases are never filtered out.
        val productIdToType = products.associate { it.id to it.type }
        val dbPurchases = repository.purchaseDao.get().getAll()
        val purchasesMap = HashMap<String, Purchase>()
        dbPurchases.forEach { purchase ->
            if (productIdToType[purchase.productId] == InAppProduct.InAppProductType.Consumable) {
                when (purchase.processorState) {
                    ProcessorState.ConfirmedOnStore,
                    ProcessorState.Expired,
                    -> return@forEach
                    else -> {}
                }
            }
            // Keyed only by productId: when several rows share a product, the one later in getAll
            // order replaces earlier ones.
            purchasesMap[purchase.productId] = purchase
        }
        return purchasesMap
    }
}
