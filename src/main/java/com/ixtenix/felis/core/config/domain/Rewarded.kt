/*
 * Holds a single required Long, loadFailDelay, for JSON decoding.
 */
package com.ixtenix.felis.core.config.domain

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Rewarded(
    val loadFailDelay: Long
)
