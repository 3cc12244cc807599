/*
 * Pending purchase record: required product and transaction ids, JSON-serialized via Moshi.
 */
package com.ixtenix.felis.billing.china.repository

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChinaPendingPurchase(val productId: String, val transactionId: String)
