/*
 * Holds three optional strings, each defaulting to null when absent.
 */
package com.a11.compliance.core.data.internal.persistence.model.tcf

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Url(
    val langId: String? = null,
    val privacy: String? = null,
    val legIntClaim: String? = null,
)
