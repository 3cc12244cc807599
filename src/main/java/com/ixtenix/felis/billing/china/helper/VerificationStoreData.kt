/*
 * JSON model where appId and paymentProvider are required strings, while cpOrderId and uid may be
 * null or missing.
 */
package com.ixtenix.felis.billing.china.helper

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class VerificationStoreData(
    @Json(name = "appId") val appId: String,
    @Json(name = "cpOrderId") val cpOrderId: String?,
    @Json(name = "uid") val uid: String?,
    @Json(name = "paymentProvider") val paymentProvider: String
)
