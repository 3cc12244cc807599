/*
 * Holds four nullable user fields, including a nested ZenvaRioUserData under key "aAUGD".
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class UserData(
    @Json(name = "iPU")
    public val isPaidUser: Boolean?,
    @Json(name = "iAFU")
    public val isAdsFreeUser: Boolean?,
    @Json(name = "cC")
    public val countryCode: String?,
    @Json(name = "aAUGD")
    public val zenvaRioUserData: ZenvaRioUserData?
)
