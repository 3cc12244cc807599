/*
 * Records a high-priority sharing event labelled popup-shown, with no parameters.
 */
package app.sharing

import app.analytics.AnalyticsEvent

internal class PopupShownEvent : AnalyticsEvent(
    category = "sharing",
    label = "popup-shown",
    highPriority = true
)
