/*
 * Promo-main analytics event "close", with the news type in param1, the timestamp in param3 and
 * optional data.
 */
package promo

import app.analytics.AnalyticsEvent

internal class PromoCloseEvent(timestamp: Long, newsType: String, data: String?) :
    AnalyticsEvent(
        groupId = "promo-main",
        eventId = "close",
        param1 = newsType,
        param3 = timestamp,
        data = data
    )
