/*
 * Verification states are serialized through Moshi's enum adapter using the short @Json names
 * rather than the constant names.
 */
package com.ixtenix.felis.billing.core.database

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class VerificationState {
    @Json(name = "u") Unverified,
    @Json(name = "v") Verified,
    @Json(name = "cN") ConsumerNotified
}
