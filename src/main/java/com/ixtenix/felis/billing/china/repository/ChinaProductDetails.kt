/*
 * Pairs a requested in-app product with its configured China entry and computes display, price and
 * SDK detail values once, when each instance is built, with CNY as the currency.
 */
package com.ixtenix.felis.billing.china.repository

import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.core.domain.SdkProductDetails
import java.util.UUID

data class ChinaProductDetails(
    var product: InAppProduct,
    var productInfo: ChinaProductInfo
) {
    /**
     * These values are fixed at construction, so reassigning product or productInfo later does not
     * update them.
     */
    val productType: InAppProduct.InAppProductType = product.type

    val title: String = productInfo.dashboardId

    /**
     * TransactionId
     */
    val transactionId: String = UUID.randomUUID().toString()

    /**
     * Cent amount
     */
    val priceCents: Int = productInfo.price.toInt() * 100

    /**
     * Currency amount
     */
    val priceAmount: Int = productInfo.price.toInt()

    /**
     * Description/ProductName
     */
    var description: String = productInfo.productName

    val summary: String = productInfo.productName

    val sdkDetails: SdkProductDetails = SdkProductDetails(
        product.id,
        "¥${productInfo.price}",
        productInfo.price.toDouble(),
        null,
        null,
        "CNY",
        productInfo.productName
    )
}
