/*
 * Records a promo-main open event with the news id, type and optional label, and with specialLabel
 * set.
 */
package app.promo

import app.analytics.AnalyticsEvent

internal class OpenEvent(newsdId: Long, newsType: String, newsLabel: String?) : AnalyticsEvent(
    category = "promo-main",
    label = "open",
    newsType = newsType,
    newsLabel = newsLabel,
    newsdId = newsdId,
    specialLabel = true
)
