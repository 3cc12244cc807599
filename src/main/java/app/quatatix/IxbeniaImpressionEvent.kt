/*
 * Analytics event ixbenia/impression: unitType, appId, price and revenue fill param1 to param4,
 * configStr goes to data, and typeStr goes to param5.
 */
package app.quatatix

import app.analytics.AnalyticsEvent

class IxbeniaImpressionEvent(unitType: String, appId: String, price: Long, revenue: Long, typeStr: String, configStr: String): AnalyticsEvent(
    groupId = "ixbenia", eventId = "impression", param1 = unitType, param2 = appId, param3 = price, param4 = revenue, data = configStr, param5 = typeStr)
