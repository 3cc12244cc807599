package app.quatatix

import app.analytics.AnalyticsEvent

/**
 * Arguments land in differently named fields, for example appId becomes network and configStr
 * becomes precision.
 */
class IxbeniaImpressionEvent(unitType: String, appId: String, price: Long, revenue: Long, typeStr: String, configStr: String): AnalyticsEvent(
    category = "ixbenia", action = "impression", unitId = unitType, network = appId, eCPM = price, eCPMRev = revenue, precision = configStr, label = typeStr)
