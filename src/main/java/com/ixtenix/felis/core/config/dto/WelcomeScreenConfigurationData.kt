/*
 * Holds the welcome screen icon list, empty when the JSON omits it.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WelcomeScreenConfigurationData(
    val welcomeScreenIcons: List<WelcomeScreenIconData> = emptyList()
)
