/*
 * Defines the time-summary analytics event, which is sent immediately and always enabled with a
 * caller-built data string, and its Moshi-serialized payload of seven Long totals.
 */
package com.ixtenix.felis.core.session.analytics

import app.analytics.AnalyticsEvent
import com.squareup.moshi.JsonClass

class SessionAnalyticsEvents {

    class TimeSummary(data: String) : AnalyticsEvent(
            groupId = "session-devel",
            eventId = "time-summary",
            alwaysEnabled = true,
            data = data,
            immediate = true
    ) {
        @JsonClass(generateAdapter = true)
        data class TimeSummaryData(
                val session: Long,
                val video: Long,
                val interstitial: Long,
                val videoGallery: Long,
                val lanviTec: Long,
                val gameplay: Long,
                val splashAd: Long
        )
    }
}
