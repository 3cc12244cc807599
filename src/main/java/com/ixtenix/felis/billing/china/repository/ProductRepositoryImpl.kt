/*
 * Serves product details from a bundled JSON config, matched to caller products by id. The config
 * is read and parsed once and then cached, and the product list from the last load is kept so
 * later lookups by id can find it.
 */
package com.ixtenix.felis.billing.china.repository

import android.content.Context
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.core.networking.util.JsonParser
import com.squareup.moshi.Types
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

internal class ProductRepositoryImpl(
    private val context: Context,
    private val jsonParser: JsonParser,
    private val dispatcher: CoroutineDispatcher
) : ProductRepository {

    /**
     * Set only by loadProductDetails; until then, lookups by id throw.
     */
    private var loadedProducts: List<InAppProduct>? = null

    private val productInfoLazy = lazy {

        val productJsonString = context.assets
            .open("iap.cfg")
            .bufferedReader()
            .use { it.readText() }

        val listType = Types.newParameterizedType(
            List::class.java, ChinaProductInfo::class.java
        )

        // A null parse result becomes an empty list, so every lookup then finds nothing.
        jsonParser.fromJson<List<ChinaProductInfo>>(listType, productJsonString) ?: emptyList()
    }

    override suspend fun loadProductDetails(products: List<InAppProduct>) = withContext(dispatcher) {
        loadedProducts = products
        // Products with no config entry are silently dropped, so the result can be shorter than
        // the input.
        products.mapNotNull { product ->
            getLocalProduct(product)?.let { it.sdkDetails }
        }
    }

    override suspend fun getChinaProductDetails(product: InAppProduct) = withContext(dispatcher) {
        getLocalProduct(product) ?: throw IllegalArgumentException(
            "Product '${product.id}' is not loaded"
        )
    }

    override suspend fun getChinaProductDetailsById(productId: String) = withContext(dispatcher) {
        // Each load replaces the previous product list, so an id from an earlier load throws here.
        val product = loadedProducts?.firstOrNull { productId == it.id } ?: throw IllegalArgumentException(
            "Product '$productId' is not loaded"
        )
        val productInfo = getProductInfos().firstOrNull { productId == it.id } ?: throw IllegalArgumentException(
            "Product info '$productId' is not loaded"
        )

        ChinaProductDetails(product, productInfo)
    }

    suspend fun getLocalProduct(product: InAppProduct) = withContext(dispatcher) {
        getProductInfos()
            .find { product.id == it.id }
            ?.let {
                ChinaProductDetails(product, it)
            }
    }

    /**
     * The first call reads the asset on the calling thread, which may be outside the dispatcher.
     */
    fun getProductInfos() = productInfoLazy.value
}
