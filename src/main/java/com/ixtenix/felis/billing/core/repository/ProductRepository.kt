/*
 * Declares the product catalog contract. A registered data source supplies SDK details for
 * requested products through a callback. Loads and refreshes suspend, while lookups by product id
 * return synchronously.
 */
package com.ixtenix.felis.billing.core.repository

import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.ProductDetails
import com.ixtenix.felis.billing.core.util.ContinuationCallback
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import com.ixtenix.felis.billing.core.domain.SdkProductDetails

interface ProductRepository {

  /**
   * The data source receives the requested products and a callback through which it delivers their
   * SDK details.
   */
  fun setProductsListener(dataSource: (List<InAppProduct>, ContinuationCallback<List<SdkProductDetails>>) -> Unit)

  /**
   * A failed load surfaces as a thrown exception, not as a return value.
   */
  suspend fun loadProducts(products: List<InAppProduct>): List<ProductDetails>

  suspend fun refreshProducts(): List<InAppProduct>

  fun getProduct(productId: String): InAppProduct?

  fun getProductDetails(productId: String): InAppProductDetails?
}
