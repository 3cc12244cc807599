/*
 * Reward settings read from short JSON keys; every field is nullable, with a default of false, 0,
 * 0 and UNAVAILABLE that applies when its key is absent.
 */
package com.ixtenix.felis.ixbenia.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RewardData(
    @Json(name = "sN")
    val notification: Boolean? = false,
    @Json(name = "uL")
    val unlockLevel: Int? = 0,
    @Json(name = "pTU")
    val pointsToUnlock: Int? = 0,
    @Json(name = "vS")
    val videoState: String? = "UNAVAILABLE"
) {
    override fun toString() =
        "RewardData(notification=$notification, unlockLevel=$unlockLevel, pointsToUnlock=$pointsToUnlock, videoState=$videoState)"
}
