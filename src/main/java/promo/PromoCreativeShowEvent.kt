/*
 * Promo-main analytics event "creative-show": the news type goes in param1, the timestamp in
 * param3, and the optional data passes through.
 */
package promo

import app.analytics.AnalyticsEvent

internal class PromoCreativeShowEvent(timestamp: Long, newsType: String, data: String?) :
    AnalyticsEvent(
        groupId = "promo-main",
        eventId = "creative-show",
        data = data,
        param1 = newsType,
        param3 = timestamp
    )
