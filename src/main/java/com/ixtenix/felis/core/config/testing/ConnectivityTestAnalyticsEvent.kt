/*
 * Defines the connectivity analytics event, whose payload is an already-built string, plus the
 * record of URL, response and request time stored under short JSON keys.
 */
package com.ixtenix.felis.core.config.testing

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.analytics.AnalyticsEvent

internal class ConnectivityTestAnalyticsEvent(results: String) :
    AnalyticsEvent("connectivity", "connectivity", data = results) {

    @JsonClass(generateAdapter = true)
    class Data(
        @Json(name = "u") val url: String,
        @Json(name = "r") val response: String,
        @Json(name = "rT") val requestTime: Long
    )
}
