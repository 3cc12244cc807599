/*
 * Keeps products and their store details in memory. loadProducts saves the requested list, then
 * inside serviceConnection.execute it suspends until the data source set by setProductsListener
 * returns details through a ContinuationCallback. It merges those details with the requested
 * products, caches the result, combines it with non-consumed purchases into API details, and
 * tracks the timing. setProductsListener must be called before loadProducts. The lookups search
 * the cached lists through findSynchronized.
 */
package com.ixtenix.felis.billing.core.repository

import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.ProductDetails
import com.ixtenix.felis.billing.core.BillingConnectionListener
import com.ixtenix.felis.billing.core.ServiceConnection
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import com.ixtenix.felis.billing.core.domain.SdkProductDetails
import com.ixtenix.felis.billing.core.util.ContinuationCallback
import com.ixtenix.felis.core.analytics.AnalyticsStore
import com.ixtenix.felis.core.util.TimeSource
import com.ixtenix.felis.core.util.findSynchronized
import com.ixtenix.felis.core.util.replaceAllSynchronized
import iap.event.LoadProductsDetailsEvent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import billing.mapping.toApiProductDetailsList
import kotlin.coroutines.resumeWithException

/**
 * ProductRepository implementation.
 * Keeps loaded products and their details in memory.
 */
internal class ProductRepositoryImpl(
    private val serviceConnection: ServiceConnection,
    private val purchaseRepository: PurchaseRepository,
    private val analytics: AnalyticsStore,
    private val defaultDispatcher: CoroutineDispatcher
) : ProductRepository {
    private val products = mutableListOf<InAppProduct>()
    private val productDetails = mutableListOf<InAppProductDetails>()
    /**
     * If this is not set before loadProducts, reading it throws inside the try at the suspension
     * point, and the caller sees a failed load.
     */
    private lateinit var dataSource: (List<InAppProduct>, ContinuationCallback<List<SdkProductDetails>>) -> Unit

    override fun setProductsListener(dataSource: (List<InAppProduct>, ContinuationCallback<List<SdkProductDetails>>) -> Unit) {
        this.dataSource = dataSource
    }

    override suspend fun loadProducts(products: List<InAppProduct>): List<ProductDetails> {
        return withContext(defaultDispatcher) {
            // The start time is taken before connecting, so the tracked time includes connecting
            // and waiting for the data source.
            val startTime = TimeSource.currentTimeMillis()
            // The requested list is stored before any details are fetched. If the load then fails,
            // products holds the new list while productDetails still holds the previous one.
            this@ProductRepositoryImpl.products.replaceAllSynchronized(products)

            try {
                // If two requested products share an id, the last one wins.
                val productsMap = products.associateBy { it.id }
                serviceConnection.execute {
                    // Suspends until the data source completes the callback, either with a details
                    // list or with an exception.
                    val providedDetails = suspendCancellableCoroutine<List<SdkProductDetails>> { continuation ->
                        try {
                            dataSource(products, ContinuationCallback(continuation))
                        } catch (throwable: Throwable) {
                            continuation.resumeWithException(throwable)
                        }
                    }

                    val productDetails = providedDetails.map { providedIAP ->
                        val product = productsMap[providedIAP.id]
                            ?: error("Product with id ${providedIAP.id} not found in input data")
                        InAppProductDetails(
                            id = providedIAP.id,
                            type = product.type,
                            removeAds = product.isAvailable(),
                            formattedPrice = providedIAP.formattedPrice,
                            price = providedIAP.price,
                            formattedIntroductoryPrice = providedIAP.formattedIntroductoryPrice,
                            introductoryPrice = providedIAP.introductoryPrice,
                            currencyId = providedIAP.currencyId,
                            name = providedIAP.name
                        )
                    }
                    // The cache is replaced only after every detail has mapped successfully.
                    this@ProductRepositoryImpl.productDetails.replaceAllSynchronized(productDetails)

                    val pendingPurchases = purchaseRepository.getNonConsumedPurchases(products)

                    val apiProductDetailsList = productDetails.toApiProductDetailsList(pendingPurchases)

                    analytics.track(
                        LoadProductsDetailsEvent(
                            time = TimeSource.currentTimeMillis() - startTime,
                            loadError = false,
                            message = null
                        )
                    )

                    apiProductDetailsList
                }
            } catch (throwable: Exception) {
                // Disconnection is not tracked as a load error. For example, a mapping failure on
                // an unknown id is tracked with loadError = true and its message.
                if (throwable !is BillingConnectionListener.ServiceDisconnectedException) {
                    analytics.track(
                        LoadProductsDetailsEvent(
                            time = TimeSource.currentTimeMillis() - startTime,
                            loadError = true,
                            message = throwable.message
                        )
                    )
                }
                throw throwable
            }
        }
    }

    override suspend fun refreshProducts(): List<InAppProduct> {
        // Returns a copy of the last requested list and loads nothing.
        return ArrayList(products)
    }

    override fun getProduct(id: String): InAppProduct? {
        // Returns the first product whose id is equal, or null.
        return products.findSynchronized { it.productIdMatches(id) }
    }

    override fun getProductDetails(id: String): InAppProductDetails? {
        return productDetails.findSynchronized { it.productIdMatches(id) }
    }

    private fun InAppProduct.productIdMatches(id: String): Boolean {
        return this.id == id
    }

    private fun InAppProductDetails.productIdMatches(id: String): Boolean {
        return this.id == id
    }
}
