package com.ixtenix.felis.billing.core.repository

import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.Purchase.PurchaseVerification
import com.ixtenix.felis.billing.core.BillingCallback
import com.ixtenix.felis.billing.core.database.ProcessorState
import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.billing.core.database.VerificationState
import kotlinx.coroutines.flow.v0_2
import app.billing3.InAppPurchase

interface PurchaseRepository {

    /**
     * The update methods below throw this when the purchase was not updated or does not exist.
     */
    class PurchaseNotUpdated : Exception("Purchase is not updated or does not exists")

    suspend fun isReady(): Boolean

    suspend fun addPurchase(purchase: InAppPurchase, productType: InAppProduct.InAppProductType, token: String)

    suspend fun getPurchaseByToken(token: String): Purchase

    suspend fun getPurchases(): List<Purchase>

    fun getPurchasesFlow(): v0_2<Purchase>

    suspend fun getPurchaseById(id: String): Purchase

    @Throws(PurchaseNotUpdated::class)
    suspend fun updatePurchaseVerification(id: Long, state: VerificationState, verification: PurchaseVerification)

    @Throws(PurchaseNotUpdated::class)
    suspend fun updateVerificationState(id: Long, state: VerificationState)

    @Throws(PurchaseNotUpdated::class)
    suspend fun updateProcessorState(id: Long, state: ProcessorState): Purchase

    suspend fun removePurchase(id: Long)

    /**
     * ProductRepositoryImpl uses this to attach existing purchases to loaded product details.
     */
    suspend fun getPurchasesByProducts(products: List<InAppProduct>): Map<String, Purchase>

    suspend fun saveProducts(products: List<InAppProduct>)

    /**
     * This supplies the callback-based source for purchases, in the same way queryProductDetails
     * does for product details.
     */
    fun setDataSource(dataSource: (List<InAppPurchase>, BillingCallback<List<InAppPurchase>>) -> Unit)

}
