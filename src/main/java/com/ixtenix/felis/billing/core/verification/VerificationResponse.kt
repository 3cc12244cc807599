/*
 * Holds a verification response code and its optional verification data.
 */
package com.ixtenix.felis.billing.core.verification

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VerificationResponse(
    val responseCode: Int,
    val verificationData: VerificationData?
)
