/*
 * Builds a map from product id to stored purchase, leaving out consumable purchases that are
 * confirmed on the store or expired.
 */
package com.ixtenix.felis.billing.core.repository

import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.core.database.ProcessorState
import com.ixtenix.felis.billing.core.database.Purchase

suspend fun PurchaseRepositoryImpl.getNonConsumedPurchasesInternal(products: List<InAppProduct>): HashMap<String, Purchase> {
    val productMap = products.associate { it.id to it.type }
    return purchaseDao.get().getAllPurchases().fold(HashMap()) { result, purchase ->
        val productType = productMap[purchase.productId]
        // A product missing from the list gets a null type, so its purchases are kept; for a
        // repeated id, the last purchase the DAO returns wins.
        if (!(productType == InAppProduct.InAppProductType.Consumable && (purchase.processorState == ProcessorState.ConfirmedOnStore || purchase.processorState == ProcessorState.Expired))) {
            result[purchase.productId] = purchase
        }
        result
    }
}
