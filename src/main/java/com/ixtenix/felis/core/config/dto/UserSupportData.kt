/*
 * Holds strings url and contactFormUrl and a newMessage flag, keyed by property name.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class UserSupportData(
    public val url: String,
    public val contactFormUrl: String,
    public val newMessage: Boolean
)
