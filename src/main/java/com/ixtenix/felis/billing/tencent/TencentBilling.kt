package com.ixtenix.felis.billing.tencent

import android.app.Activity
import android.content.Context
import app.di2.FelisComponent2
import app.verification.PurchaseRecord
import billing.InAppPurchase
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.Purchase
import com.ixtenix.felis.billing.china.BillingChina
import com.ixtenix.felis.billing.china.helper.VerificationStoreData
import com.ixtenix.felis.billing.core.BillingCallback
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import com.ixtenix.felis.billing.tencent.helper.BillingFlow
import com.ixtenix.felis.billing.tencent.helper.BillingFlowImpl
import com.ixtenix.felis.core.info.EnvironmentInfo
import com.ixtenix.felis.core.networking.util.JsonParser
import kotlinx.coroutines.launch

/**
 * [BillingChina] that sells through the Tencent pay service. Loaded by the billing ServiceLoader
 * (app.billing4.BillingLoader) and started with [load].
 */
class TencentBilling : BillingChina() {

    internal lateinit var billingFlow: BillingFlow
    internal lateinit var jsonParser: JsonParser
    internal lateinit var environmentInfo: EnvironmentInfo

    override fun onInitialize(context: Context) {
        super.onInitialize(context)
        val felis = FelisComponent2.instanceOrThrow()
        jsonParser = felis.jsonParser
        environmentInfo = felis.environmentInfo
        billingFlow = BillingFlowImpl(jsonParser, environmentInfo, felis.ioDispatcher)
    }

    /**
     * Opens the Tencent pay flow for the product's config entry (iap.cfg). A paid purchase is
     * recorded for processing; a cancelled or failed one goes back to the purchase's error path.
     */
    override fun startPurchaseFlow(activity: Activity, product: InAppProduct, callback: BillingCallback<Unit>) {
        mainScope.launch {
            runCatching {
                val details = chinaProductRepository.getChinaProductDetails(product)
                billingFlow.launchBillingFlow(activity, details)
            }.onSuccess { purchase ->
                onPurchaseSuccess(purchase)
                callback.onSuccess(Unit)
            }.onFailure {
                callback.onError(it)
            }
        }
    }

    /**
     * The purchase is checked by the game's backend (receipt verification), with the Tencent order
     * data as its order id.
     */
    override fun verifyPurchase(
        details: InAppProductDetails,
        purchase: InAppPurchase,
        sku: String?,
        callback: BillingCallback<Purchase.PurchaseReceipt>
    ) {
        val storeData = VerificationStoreData(
            appId = context.packageName,
            cpOrderId = purchase.transactionId,
            uid = environmentInfo.uid,
            paymentProvider = PAYMENT_PROVIDER
        )
        val record = PurchaseRecord.Builder()
            .setProductDetails(details)
            .setPurchase(purchase)
            .setOrderId(jsonParser.toJson(VerificationStoreData::class.java, storeData))
            .setTag(sku)
            .build()
        component.getProductRepository()!!.handleEvent(record, callback)
    }

    /**
     * Tencent purchases are settled when paid, so confirming only marks them done here.
     */
    override fun confirmPurchase(product: InAppProduct, purchase: InAppPurchase, callback: BillingCallback<Unit>) {
        callback.onSuccess(Unit)
    }

    private companion object {
        const val PAYMENT_PROVIDER = "tencent"
    }
}
