/*
 * Holds an optional loadWaitTime, which is null for both a JSON null and an absent key.
 */
package com.ixtenix.felis.core.config.domain

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Splash(
    val loadWaitTime: Long?
)
