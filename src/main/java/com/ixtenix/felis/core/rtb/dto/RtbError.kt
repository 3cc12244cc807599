/*
 * Holds an error's reason and message, with optional code, domain and HTTP status.
 */
package com.ixtenix.felis.core.rtb.dto

import androidx.annotation.Keep

@Keep
data class RtbError(
    val reason: String,
    val message: String,
    val code: String? = null,
    val domain: String? = null,
    val httpStatusCode: Int? = null
)
