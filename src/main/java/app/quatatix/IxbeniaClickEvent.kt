package app.quatatix

import app.analytics.AnalyticsEvent

/**
 * This takes the same arguments and mapping as IxbeniaImpressionEvent, and only the action
 * differs.
 */
class IxbeniaClickEvent(unitType: String, appId: String, price: Long, revenue: Long, typeStr: String, configStr: String): AnalyticsEvent(
    category = "ixbenia", action = "click", unitId = unitType, network = appId, eCPM = price, eCPMRev = revenue, precision = configStr, label = typeStr)
