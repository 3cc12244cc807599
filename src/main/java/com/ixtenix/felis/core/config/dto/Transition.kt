/*
 * Pairs two non-null strings, from and to, stored under keys "f" and "t".
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class Transition(
    @Json(name = "f")
    public val from: String,
    @Json(name = "t")
    public val to: String,
)
