package promo

import app.analytics.AnalyticsEvent

/**
 * Marked silent, like the open and show-ready events. The timestamp is sent as milliseconds.
 */
internal class PromoCloseEvent(timestamp: Long, newsType: String, data: String?) :
    AnalyticsEvent(
        scope = "promo-main",
        name = "close",
        newsType = newsType,
        milliseconds = timestamp,
        silent = true,
        data = data
    )
