package pelribex

import app.analytics.AnalyticsEvent

/**
 * Analytics event for the felis activity finishing.
 */
internal class FinishEvent(
    parking: String,
    inventoryId: String
) : AnalyticsEvent(
    type = "felis-activity",
    action = "finish",
    parking = parking,
    inventoryId = inventoryId
)
