/*
 * Holds two optional privacy settings, each defaulting to null when absent.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PrivacyConfigurationData(
    val showCountryCodeOverride: Boolean? = null,
    val privacyPolicyUrl: String? = null,
)
