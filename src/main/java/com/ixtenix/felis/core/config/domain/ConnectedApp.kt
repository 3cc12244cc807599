/*
 * Moshi-serialized record of an app: id, name, nullable icon URL and auto-connect flag.
 */
package com.ixtenix.felis.core.config.domain

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConnectedApp(val appId: String, val iconUrl: String?, val name: String, val
    autoConnect: Boolean)
