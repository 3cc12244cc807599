package com.ixtenix.felis.billing.core.repository

import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.ProductDetails
import com.ixtenix.felis.billing.core.BillingCallback
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import com.ixtenix.felis.billing.core.domain.SdkProductDetails

interface ProductRepository {

  fun queryProductDetails(
    query: (List<InAppProduct>, BillingCallback<List<SdkProductDetails>>) -> Unit
  )

  /**
   * Both suspend queries declare Exception so Java callers must handle it; a failed lookup
   * surfaces as a thrown exception, not as a return value.
   */
  @Throws(Exception::class)
  suspend fun queryProductStatuses(products: List<InAppProduct>): List<ProductDetails>

  @Throws(Exception::class)
  suspend fun getProducts(): List<InAppProduct>

  suspend fun getProduct(productId: String): InAppProduct?

  suspend fun getProductDetails(productId: String): InAppProductDetails?
}
