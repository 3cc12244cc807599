package promo

import app.analytics.AnalyticsEvent

/**
 * Unlike the close and open events, this one is not marked silent.
 */
internal class PromoCreativeClickEvent(timestamp: Long, newsType: String, data: String?) :
    AnalyticsEvent(
        scope = "promo-main",
        name = "creative-click",
        data = data,
        newsType = newsType,
        milliseconds = timestamp
    )
