/*
 * Bridges a Billing service to the game engine: product lists, purchase results and paid-user
 * changes coming from Billing are turned into JSON messages sent to "NativeInterface", and engine
 * calls are turned into Billing requests. The three Billing listeners are added in onCreate and
 * removed in onDestroy, so messages flow only between those two lifecycle events. Engine requests
 * and listener callbacks run as coroutines on singleScope. Two lists, the requested products and
 * the last loaded product details, are shared between those coroutines and guarded by
 * synchronizing on each list. Store data must be loaded before buying or confirming, because both
 * look products up in the requested-product list.
 */
package com.ixtenix.engine.billing.felis

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.ixtenix.engine.billing.BillingBinding
import com.ixtenix.engine.billing.message.OnBuyCompleteMessage
import com.ixtenix.engine.billing.message.OnBuyPendingMessage
import com.ixtenix.engine.billing.message.OnStoreDataLoadMessage
import com.ixtenix.engine.billing.message.Product
import com.ixtenix.engine.messaging.EngineMessengerApi
import com.ixtenix.felis.aas.ZenvaRio
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.billing.api.BillingError
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.ProductDetails
import com.ixtenix.felis.billing.api.Purchase
import com.ixtenix.felis.billing.api.PurchaseResult
import com.ixtenix.felis.core.analytics.AnalyticsStore
import com.ixtenix.felis.core.networking.util.JsonParser
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import com.ixtenix.felis.errorreporting.FelisErrorReportingBreadcrumbType
import com.squareup.moshi.Types
import app.analytics2.AnalyticsEvent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Loggers

/**
 * The lifecycle is used only to register this object as an observer, and activity is the host
 * passed to purchase, subscription-center and restriction UI calls.
 */
internal class FelisBillingBinding(
    lifecycle: Lifecycle,
    private val activity: FragmentActivity,
    private val singleScope: CoroutineScope,
    private val billing: Billing,
    private val engineMessenger: EngineMessengerApi,
    private val analytics: AnalyticsStore,
    private val zenvaRio: ZenvaRio,
    val mainDispatcher: CoroutineDispatcher,
    private val jsonParser: JsonParser,
) :
    BillingBinding,
    DefaultLifecycleObserver {

    /**
     * Registering here means onCreate and onDestroy of the owner drive listener registration; no
     * listener is attached until onCreate is dispatched.
     */
    init {
        lifecycle.addObserver(this)
    }

    // Products

    private val loadedProducts = arrayListOf<InAppProduct>()
    /**
     * Holds the ProductDetails from the latest product load, replaced as a whole by
     * setPurchaseItems; startBuying reads the price from it, while the list above holds the
     * InAppProducts the engine asked for.
     */
    private val purchaseItems = arrayListOf<ProductDetails>()

    /**
     * Receives loaded product details from Billing and forwards them to the engine.
     */
    private val productsLoadedListener = object : Billing.OnProductsLoadedListener {

        // Load failures send nothing to the engine; only the interface's default handling runs.
        override fun onProductsLoadFailed(error: Throwable) {
            super.onProductsLoadFailed(error)
        }

        // Becomes false after the first load, so purchases already present in the details are
        // replayed to the engine only once per binding.
        private var firstLoad = true
        override fun onProductsLoaded(products: List<ProductDetails>) {
            singleScope.launch {
                // Product details are converted to engine messages and also stored, so later
                // startBuying calls can read their prices.
                val loadedProducts = products.toStoreDataLoadMessages()
                setPurchaseItems(products)

                engineMessenger.send(
                    "NativeInterface",
                    "_OnStoreDataLoad",
                    jsonParser.toJson(
                        Types.newParameterizedType(List::class.java, OnStoreDataLoadMessage::class.java),
                        loadedProducts
                    )
                )
                // Later loads still refresh the store data message and purchaseItems, but do not
                // repeat the purchase notifications.
                if (firstLoad) {
                    firstLoad = false
                    handlePurchases(products)
                }
            }
        }
    }

    /**
     * Forwards paid-user changes to the engine as the text "true" or "false".
     */
    private val paidUserChangedListener = object : Billing.OnPaidUserChangedListener {

        override fun onPaidUserChanged(isPaidUser: Boolean) {
            singleScope.launch {
                engineMessenger.send(
                    "NativeInterface",
                    "_OnPaidUserStatusChanged",
                    isPaidUser.toString()
                )
            }
        }
    }

    // Purchase updates

    private val purchaseUpdateListener = object : Billing.PurchaseUpdateListener {

        // Maps each purchase result kind to one engine message or analytics report; results of any
        // other kind only reach the logger.
        override fun onPurchaseUpdated(result: PurchaseResult) {
            singleScope.launch {
                when (result) {
                    is PurchaseResult.Cancelled -> {
                        notifyBuyPending(result.product.id)
                    }
                    is PurchaseResult.DetailedPurchase -> {
                        notifyBuyComplete(result.details)
                    }
                    is PurchaseResult.Failure -> {
                        notifyBuyFail(result)
                    }
                    is PurchaseResult.Consumed -> {
                        // A consumed purchase reports its verified price to analytics and sends
                        // nothing to the engine.
                        reportPurchasePrice(result.product.id, result.purchase)
                    }
                    is PurchaseResult.Acknowledged -> {
                        // An acknowledged result is passed to handleRefund, which messages the
                        // engine only for non-consumable products.
                        handleRefund(result.product)
                    }
                    else -> {
                        Loggers.logger()
                    }
                }
            }
        }
    }

    /**
     * Replays existing purchases from the first product load; details without a purchase are
     * skipped, pending ones send _OnBuyPending, and states other than pending or purchased are
     * ignored.
     */
    private fun handlePurchases(purchases: List<ProductDetails>) {
        purchases.forEach { purchaseItem ->
            purchaseItem.purchase?.let { purchase ->
                when (purchase.state) {
                    Purchase.PurchaseState.Pending -> {
                        notifyBuyPending(purchaseItem.id)
                    }
                    Purchase.PurchaseState.Purchased -> {
                        // A purchased item completes unless it is auto-renewing and not a
                        // subscription; for example an auto-renewing consumable sends no
                        // _OnBuyComplete but may still report its price below.
                        if (!purchase.isAutoRenewing || purchaseItem.type == InAppProduct.InAppProductType.Subscription) {
                            notifyBuyComplete(purchaseItem)
                        }
                        if (purchaseItem.type == InAppProduct.InAppProductType.Consumable) {
                            purchaseItem.purchase?.let {
                                reportPurchasePrice(purchaseItem.id, it)
                            }
                        }
                    }
                    else -> {
                        //  do nothing
                    }
                }
            }
        }
    }

    /**
     * Throws IllegalStateException when the id was not in the last list given to
     * startLoadingStoreDataWithType, so buying or confirming an unloaded id fails inside its
     * coroutine.
     */
    private fun findProductById(id: String): InAppProduct {
        synchronized(loadedProducts) {
            return loadedProducts.find { it.id == id }
                ?: error("Invalid product id: '$id' (id was not passed to startLoadingStoreDataWithType())")
        }
    }

    /**
     * Unlike findProductById, returns null when no details with that id have been loaded yet.
     */
    private fun findPurchaseItem(iapId: String): ProductDetails? {
        synchronized(purchaseItems) {
            return purchaseItems.find { it.id == iapId }
        }
    }

    private fun handleRefund(product: InAppProduct) {
        if (product.type == InAppProduct.InAppProductType.NonConsumable) {
            engineMessenger.send(
                "NativeInterface",
                "_OnIapRefundReceived",
                product.id,
            )
        }
    }

    private fun notifyBuyFail(result: PurchaseResult.Failure) {
        // The failure reason becomes a string map keyed for the product id, sent as a JSON object.
        val messageFields = result.reason.toStatusMap(result.product.id)
        engineMessenger.send(
            "NativeInterface",
            "_OnBuyFail",
            jsonParser.toJson(
                Types.newParameterizedType(Map::class.java, String::class.java, String::class.java),
                messageFields
            )
        )
    }

    private fun notifyBuyPending(productId: String) {
        val buyResultMessage = OnBuyPendingMessage(productId)
        engineMessenger.send(
            "NativeInterface",
            "_OnBuyPending",
            jsonParser.toJson(
                OnBuyPendingMessage::class.java,
                buyResultMessage
            )
        )
    }

    /**
     * Analytics is updated before the engine is told, with a missing price recorded as 0.0 and a
     * missing title as an empty title.
     */
    private fun notifyBuyComplete(details: ProductDetails) {
        analytics.setMetadata(
            AnalyticsEvent.PurchaseSuccessEvent(
                details.id,
                details.price ?: 0.0,
                details.title ?: ""
            )
        )
        val buyResultMessage = details.toBuyCompleteMessage()
        engineMessenger.send(
            "NativeInterface",
            "_OnBuyComplete",
            jsonParser.toJson(
                OnBuyCompleteMessage::class.java,
                buyResultMessage
            )
        )
    }

    private fun reportPurchasePrice(productId: String, purchase: Purchase) {
        // Reports nothing unless the purchase has a receipt, that receipt is valid and it carries
        // a purchase price.
        purchase.receipt?.takeIf { it.isValid }?.purchasePrice?.let { purchasePrice ->
            analytics.setMetadata(
                AnalyticsEvent.PurchaseVerifiedEvent(
                    productId,
                    purchasePrice.price,
                    purchasePrice.getCurrencyCode(),
                )
            )
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        billing.addOnProductsLoadedListener(productsLoadedListener)
        billing.addOnPurchaseUpdatedListener(purchaseUpdateListener)
        billing.addOnPaidUserChangedListener(paidUserChangedListener)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        billing.removeOnProductsLoadedListener(productsLoadedListener)
        billing.removeOnPurchaseUpdatedListener(purchaseUpdateListener)
        billing.removeOnPaidUserChangedListener(paidUserChangedListener)
    }

    override fun isPaidUser(): Boolean {
        return billing.isPaidUser().also {
            Loggers.logger()
        }
    }

    override fun isStoreAvailable(): Boolean {
        return billing.isAvailable
    }

    override fun isSubscriptionCenterAvailable(): Boolean {
        return billing.isSubscriptionCenterAvailable
    }

    override fun openSubscriptionCenter(productId: String?) {
        billing.openSubscriptionCenter(
            activity,
            productId
        )
    }

    /**
     * Parsing failures, including a null parse result turned into an error by checkNotNull, are
     * logged and leave the previous product list unchanged.
     */
    override fun startLoadingStoreDataWithType(json: String) {
        singleScope.launch {
            runCatching {
                val type = Types.newParameterizedType(List::class.java, Product::class.java)
                checkNotNull(jsonParser.fromJson<List<Product>>(type, json))
            }.onSuccess { products ->
                val inAppProducts = products.toInAppProducts()
                // The products are stored before Billing starts loading, so ids can be resolved by
                // findProductById even before details arrive.
                setLoadedProducts(inAppProducts)
                billing.loadProducts(inAppProducts)
            }.onFailure {
                Loggers.logger()
            }
        }
    }

    override fun startBuying(iapId: String) {
        startBuying(iapId, null)
    }

    /**
     * A payload is built only when both typeId and configJson are given; otherwise the purchase
     * goes ahead with no developer payload.
     */
    override fun startBuying(
        iapId: String,
        typeId: String?,
        configJson: String?,
    ) {
        singleScope.launch {
            val payload = if (typeId == null || configJson == null) {
                null
            } else {
                jsonParser.toJson(
                    PurchasePayload::class.java,
                    PurchasePayload(typeId, configJson)
                )
            }
            startBuying(iapId, payload)
        }
    }

    override fun startBuying(iapId: String, developerPayload: String?) {
        singleScope.launch {
            val product = findProductById(iapId)
            val purchaseItem = findPurchaseItem(iapId)
            // If details for the id are not loaded yet, the price passed to both checks is 0.0.
            val price = purchaseItem?.price ?: 0.0

            val specialPricesCheck = zenvaRio.checkSpecialPrices(price)
            val isItemPriceExceedingLimit = zenvaRio.checkSpendingLimit(price)

            // When either check is true the engine gets _OnBuyFail with an Unknown error and the
            // restriction UI is shown on the main dispatcher, told whether the spending limit was
            // the cause; no purchase is started.
            if (specialPricesCheck || isItemPriceExceedingLimit) {
                Loggers.logger()
                notifyBuyFail(PurchaseResult.Failure(product, BillingError.Unknown))
                withContext(mainDispatcher) {
                    zenvaRio.showPurchaseRestriction(activity, isItemPriceExceedingLimit, iapId)
                }
            } else {
                FelisErrorReporting.reportBreadcrumbWithMetadata(
                    "startBuying",
                    mapOf("" to iapId),
                    FelisErrorReportingBreadcrumbType.Manual
                )
                // Results of this purchase come back through purchaseUpdateListener, not as a
                // return value.
                billing.purchase(activity, product, developerPayload)
            }
        }
    }

    override fun confirmPurchaseProcessed(iapId: String) {
        singleScope.launch {
            FelisErrorReporting.reportBreadcrumbWithMetadata(
                "confirmPurchaseProcessed",
                mapOf("" to iapId),
                FelisErrorReportingBreadcrumbType.Manual
            )
            // findProductById is called after the breadcrumb, so an unloaded id is still recorded
            // before the lookup throws.
            billing.confirmPurchase(findProductById(iapId))
        }
    }

    override fun confirmPurchaseProcessed(iapId: String, creativeId: String?) {
        // Handled exactly like the single-argument overload.
        confirmPurchaseProcessed(iapId)
    }


    /**
     * Clear and addAll run under the same lock the lookup uses, so a lookup sees either the old
     * list or the new one, never a partly filled one.
     */
    private fun setLoadedProducts(inAppProducts: List<InAppProduct>) {
        synchronized(loadedProducts) {
            loadedProducts.clear()
            loadedProducts.addAll(inAppProducts)
        }
    }

    private fun setPurchaseItems(items: List<ProductDetails>) {
        synchronized(purchaseItems) {
            purchaseItems.clear()
            purchaseItems.addAll(items)
        }
    }
}
