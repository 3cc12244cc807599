/*
 * Holds the three nullable fields sent to YSDK as the purchase's extra data.
 */
package com.ixtenix.felis.billing.tencent.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TencentPayData(
    val appId: String?,
    val uid: String?,
    val cpOrderId: String?
)
