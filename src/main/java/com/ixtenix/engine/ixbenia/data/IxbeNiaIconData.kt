/*
 * Icon entry holding an ad id, an icon URL and a name, stored in JSON under the short keys aId,
 * icU and n.
 */
package com.ixtenix.engine.ixbenia.data

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class IxbeNiaIconData(@field:Json(name = "aId") var adId: String,
                            @field:Json(name = "icU") val iconUrl : String,
                            @field:Json(name = "n") val name: String)
