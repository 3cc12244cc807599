/*
 * Records a promo-main show-ready event with specialLabel set, passing the nullable error string
 * on as the error label.
 */
package app.promo

import app.analytics.AnalyticsEvent

internal class ShowReadyEvent(errorString: String?, newsType: String, newsLabel: String?) : AnalyticsEvent(
    category = "promo-main",
    label = "show-ready",
    errorLabel = errorString,
    newsLabel = newsLabel,
    newsType = newsType,
    specialLabel = true
)
