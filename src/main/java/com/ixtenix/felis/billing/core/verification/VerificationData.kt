/*
 * Pairs a purchase's info with its optional receipt, serialized by a generated Moshi adapter.
 */
package com.ixtenix.felis.billing.core.verification

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VerificationData(
    val purchaseInfo: VerificationPurchaseInfo,
    val receipt: VerificationReceipt?
)
