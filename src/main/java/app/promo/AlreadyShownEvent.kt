/*
 * Records a promo-main analytics event labelled already-shown, carrying only the news type.
 */
package app.promo

import app.analytics.AnalyticsEvent

internal class AlreadyShownEvent(newsType: String) : AnalyticsEvent(
    category = "promo-main",
    label = "already-shown",
    newsType = newsType
)
