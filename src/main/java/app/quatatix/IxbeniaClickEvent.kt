package app.quatatix

import app.analytics.AnalyticsEvent

/**
 * This takes the same arguments and mapping as IxbeniaImpressionEvent, and only the action
 * differs.
 */
class IxbeniaClickEvent(unitType: String, appId: String, price: Long, revenue: Long, typeStr: String, configStr: String): AnalyticsEvent(
    groupId = "ixbenia", eventId = "click", param1 = unitType, param2 = appId, param3 = price, param4 = revenue, data = configStr, param5 = typeStr)
