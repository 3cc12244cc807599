/*
 * Records a promo-main creative-show event carrying the news id, the type and a nullable label.
 */
package app.promo

import app.analytics.AnalyticsEvent

internal class CreativeShowEvent(newsdId: Long, newsType: String, newsLabel: String?) : AnalyticsEvent(
    category = "promo-main",
    label = "creative-show",
    newsType = newsType,
    newsLabel = newsLabel,
    newsdId = newsdId
)
