/*
 * Promo-main analytics event "open", with the news type in param1, the timestamp in param3 and
 * optional data.
 */
package promo

import app.analytics.AnalyticsEvent

internal class PromoOpenEvent(timestamp: Long, newsType: String, data: String?) :
    AnalyticsEvent(
        groupId = "promo-main",
        eventId = "open",
        param1 = newsType,
        param3 = timestamp,
        data = data
    )
