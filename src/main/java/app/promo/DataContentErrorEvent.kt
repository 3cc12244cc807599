/*
 * Records a promo-error data-content-error event with an error type and an optional error label.
 */
package app.promo

import app.analytics.AnalyticsEvent

internal class DataContentErrorEvent(errorType: String, errorLabel: String?) : AnalyticsEvent(
    category = "promo-error",
    label = "data-content-error",
    errorType = errorType,
    errorLabel = errorLabel
)
