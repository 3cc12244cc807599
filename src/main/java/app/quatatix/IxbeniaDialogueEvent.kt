package app.quatatix

import app.analytics.AnalyticsEvent

/**
 * This uses the same field mapping as the impression event, with dialogId filling unitId.
 */
class IxbeniaDialogueEvent(dialogId: String, appId: String, price: Long, revenue: Long, typeStr: String, configStr: String): AnalyticsEvent(
    category = "ixbenia", action = "dialogue", unitId = dialogId, network = appId, eCPM = price, eCPMRev = revenue, precision = configStr, label = typeStr)
