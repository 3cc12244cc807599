/*
 * Holds user fields as nullable values, so PostUserDataJsonAdapter accepts any of them being
 * absent.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PostUserData(
    val ageGateGender: Int?,
    val userChosenCountryCode: String?,
    val puaFirebaseTrackingId: String?,
    val zenvaRioUserGridData: PostZenvaRioData?,
)
