/*
 * Records a promo-main close event with the news id, type and optional label, and with
 * specialLabel set.
 */
package app.promo

import app.analytics.AnalyticsEvent

internal class CloseEvent(newsdId: Long, newsType: String, newsLabel: String?) : AnalyticsEvent(
    category = "promo-main",
    label = "close",
    newsType = newsType,
    newsLabel = newsLabel,
    newsdId = newsdId,
    specialLabel = true
)
