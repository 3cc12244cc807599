package promo

import app.analytics.AnalyticsEvent

/**
 * Not marked silent. The timestamp goes into the milliseconds field.
 */
internal class PromoCreativeShowEvent(timestamp: Long, newsType: String, data: String?) :
    AnalyticsEvent(
        scope = "promo-main",
        name = "creative-show",
        data = data,
        newsType = newsType,
        milliseconds = timestamp
    )
