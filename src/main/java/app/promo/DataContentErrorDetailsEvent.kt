/*
 * Records a promo-error-details data-content-error event with the error type and with nullable
 * error and news labels.
 */
package app.promo

import app.analytics.AnalyticsEvent

internal class DataContentErrorDetailsEvent(errorType: String, errorLabel: String?, newsLabel: String?) : AnalyticsEvent(
    category = "promo-error-details",
    label = "data-content-error",
    errorLabel = errorLabel,
    newsLabel = newsLabel,
    errorType = errorType
)
