/*
 * Records a high-priority sharing event labelled image-generated, with no parameters.
 */
package app.sharing

import app.analytics.AnalyticsEvent

internal class ImageGeneratedEvent : AnalyticsEvent(
    category = "sharing",
    label = "image-generated",
    highPriority = true
)
