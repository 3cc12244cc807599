/*
 * One mini game read from JSON: id and name are required, rewardData comes from key bRD and may be
 * null, and both flags default to false.
 */
package com.ixtenix.felis.ixbenia.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IxbeNiaMiniGame(
    @Json(name = "id")
    val id: String,
    @Json(name = "name")
    val name: String,
    @Json(name = "bRD")
    val rewardData: RewardData?,
    val reward: Boolean = false,
    val videoGallery: Boolean = false
) {
    override fun toString() =
        "IxbeNiaMiniGame(id=$id, name=$name, rewardData=$rewardData, reward=$reward, videoGallery=$videoGallery)"
}
