/*
 * Holds a pair of non-null strings, from and to, marked for a Moshi JSON adapter.
 */
package com.ixtenix.felis.core.config.domain

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Transition(
    val from: String,
    val to: String
)
