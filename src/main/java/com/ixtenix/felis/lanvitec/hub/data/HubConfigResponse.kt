/*
 * Hub configuration response: an ad-label flag and an untyped list of config entries.
 */
package com.ixtenix.felis.lanvitec.hub.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class HubConfigResponse(
    val showAdLabel: Boolean,
    val hubConfig: List<Any>,
)
