/*
 * Holds an optional iapIds list of strings, defaulting to null.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class OfferConfigData(public val iapIds: List<String>? = null)
