package com.ixtenix.felis.billing.core.verification

import com.squareup.moshi.JsonClass

/**
 * JSON representation of a purchase receipt.
 */
@JsonClass(generateAdapter = true)
data class VerificationReceipt(

    /**
     * Currency code of the product.
     */
    val currency: String?,

    /**
     * Price of the product.
     */
    val price: Double?
)
