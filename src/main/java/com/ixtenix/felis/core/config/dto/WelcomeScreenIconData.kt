/*
 * Describes one welcome screen icon: app id, optional prefix, and four URLs.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WelcomeScreenIconData(
    val appId: String,
    val advertisedAppIdPrefix: String?,
    val actionUrl: String,
    val clickUrl: String,
    val impressionUrl: String,
    val iconUrl: String
)
