/*
 * Holds a privacy policy banner's id, title and URL, all required.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class NativePrivacyPolicyBannerData(
    public val id: String,
    public val title: String,
    public val url: String
)
