/*
 * Groups two optional nested configuration objects, each null when absent.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PromoData(
    val ixbeNiaConfigurationData: IxbeNiaConfigurationData?,
    val hubConfigurationData: HubConfigurationData?,
)
