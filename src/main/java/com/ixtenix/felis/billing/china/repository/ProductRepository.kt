/*
 * Declares suspend lookups that turn InAppProduct values or bare product ids into
 * SdkProductDetails lists or single ChinaProductDetails.
 */
package com.ixtenix.felis.billing.china.repository

import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.core.domain.SdkProductDetails

interface ProductRepository {
    suspend fun loadProductDetails(products: List<InAppProduct>): List<SdkProductDetails>
    suspend fun getChinaProductDetails(product: InAppProduct): ChinaProductDetails
    /**
     * Takes only an id string, so no InAppProduct is needed for this lookup.
     */
    suspend fun getChinaProductDetailsById(productId: String): ChinaProductDetails
}
