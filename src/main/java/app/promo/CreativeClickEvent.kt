/*
 * Records a promo-main creative-click event carrying the news id, the type and a nullable label.
 */
package app.promo

import app.analytics.AnalyticsEvent

internal class CreativeClickEvent(newsdId: Long, newsType: String, newsLabel: String?) : AnalyticsEvent(
    category = "promo-main",
    label = "creative-click",
    newsType = newsType,
    newsLabel = newsLabel,
    newsdId = newsdId
)
