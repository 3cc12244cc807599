/*
 * Connects the shared billing core to China-specific product, connection and analytics services.
 * onInitialize must run first: it fills the injected fields through the China module component and
 * then registers the purchase listener, so any earlier call that touches a lateinit field throws.
 * Product details are loaded from the China repository on mainScope, and owned purchases are
 * echoed back from saved data. Each consumed purchase with a valid receipt is turned into an
 * account purchase analytics event.
 */
package com.ixtenix.felis.billing.china

import android.content.Context
import app.analytics2.AnalyticsEvent
import app.billing.storage.BillingChinaModule
import app.billing3.BillingConnectionRegistry
import app.di2.FelisComponent2
import com.ixtenix.felis.authentication.AuthenticationDelegate
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.Purchase
import com.ixtenix.felis.billing.api.PurchaseResult
import com.ixtenix.felis.billing.china.repository.ProductRepository
import com.ixtenix.felis.billing.core.domain.SdkProductDetails
import billing.InAppPurchase
import com.ixtenix.felis.billing.core.BillingCallback
import com.ixtenix.felis.billing.core.BillingConnectionListener
import com.ixtenix.felis.billing.core.BillingCore
import com.ixtenix.felis.core.analytics.AnalyticsStore
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * [BillingCore] implementation for China.
 */
abstract class BillingChina: BillingCore() {

    // region variables

    @Inject
    internal lateinit var mainScope: CoroutineScope

    @Inject
    internal lateinit var chinaProductRepository: ProductRepository

    @Inject
    internal lateinit var environmentConnection: BillingConnectionRegistry

    @Inject
    internal lateinit var pendingPurchaseStore: ChinaBillingDelegate

    @Inject
    internal lateinit var analyticsStore: AnalyticsStore

    /**
     * Only a PurchaseResult.Consumed update leads to analytics, and every other result is dropped.
     * The work is launched in mainScope because onPurchaseVerified suspends while it looks up the
     * product.
     */
    private val purchaseUpdateListener = object : Billing.PurchaseUpdateListener {
        override fun onPurchaseUpdated(update: PurchaseResult) {
            mainScope.launch {
                if (update is PurchaseResult.Consumed) {
                    onPurchaseVerified(update.product.id, update.purchase)
                }
            }
        }
    }

    // endregion


    // region override functions

    override fun loadProductDetails(products: List<InAppProduct>, listener: BillingCallback<List<SdkProductDetails>>) {
        mainScope.launch {
            // A non-I/O failure that is rethrown below leaves the launched coroutine for mainScope
            // to handle. In that case the listener gets neither onSuccess nor onError.
            runCatching { chinaProductRepository.loadProductDetails(products) }
                .onSuccess { listener.onSuccess(it) }
                .onFailure {
                    // only I/O failures are reported to the listener, anything else is rethrown
                    if (it !is IOException) throw it
                    listener.onError(it)
                }
        }
    }

    /**
     * No store query is made. The saved purchases are handed back unchanged and synchronously, so
     * the result is the input list, even when that list is empty.
     */
    override fun loadPurchases(savedPurchases: List<InAppPurchase>, listener: BillingCallback<List<InAppPurchase>>) {
        listener.onSuccess(savedPurchases)
    }

    override fun onInitialize(context: Context) {
        super.onInitialize(context)

        // Injection has to come before the listener is registered, because purchaseUpdateListener
        // reads mainScope and onPurchaseVerified reads the repository and the analytics store.
        BillingChinaModule.createFactory()
            .create(FelisComponent2.instanceOrThrow())
            .inject(this)

        addOnPurchaseUpdatedListener(purchaseUpdateListener)
    }

    /**
     * Connection handling is left to the registry. This method only adds the listener and does not
     * start a connection itself.
     */
    override fun connectBilling(listener: BillingConnectionListener) {
        environmentConnection.addConnectionListener(listener)
    }

    // endregion


    // region private functions

    private suspend fun onPurchaseVerified(productId: String, purchase: Purchase) {
        // A null receipt, or one that is not marked valid, ends the method without logging
        // anything.
        val receipt = purchase.receipt.takeIf { it?.isValid == true } ?: return
        // The product id from the purchase update selects which China product supplies the title,
        // summary, description, price and currency for the event.
        val token = chinaProductRepository.getChinaProductDetailsById(productId)
        val playerId = AuthenticationDelegate.getPlayerId()
        // The price is sent as a Long count of cents, so priceCents 699 becomes 699L. The event
        // carries both the product's transactionId and the purchase's own transactionId.
        val event = AnalyticsEvent.AccountPurchaseEvent(
            playerId.orEmpty(),
            token.transactionId,
            token.title,
            token.summary,
            token.description,
            token.priceCents.toLong(),
            purchase.transactionId,
            token.sdkDetails.currencyId
        )

        analyticsStore.setMetadata(event)
    }

    // endregion

}
