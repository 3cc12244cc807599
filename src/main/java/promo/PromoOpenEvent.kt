package promo

import app.analytics.AnalyticsEvent

/**
 * Marked silent. It mirrors PromoCloseEvent apart from the event name.
 */
internal class PromoOpenEvent(timestamp: Long, newsType: String, data: String?) :
    AnalyticsEvent(
        scope = "promo-main",
        name = "open",
        newsType = newsType,
        milliseconds = timestamp,
        silent = true,
        data = data
    )
