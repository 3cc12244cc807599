/*
 * Holds one offer's identifiers, action, click and media URLs, name and optional badge, signature
 * and payload, marked for a Moshi adapter keyed by the property names.
 */
package com.ixtenix.felis.core.config.domain

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Offer(
        val id: Int,

        val appId: String,

        val advertisedAppIdPrefix: String,

        val actionUrl: String,

        val clickUrl: String,

        val iconUrl: String?,

        val videoUrl: String?,

        val videoCap: Int? = 2,

        val videoCreativeUrl: String?,

        val name: String,

        val badgeType: String?,

        val impressionUrl: String?,

        val signature: String?,

        val payload: String?
)
