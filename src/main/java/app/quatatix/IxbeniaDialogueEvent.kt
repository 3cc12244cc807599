/*
 * Analytics event ixbenia/dialogue: dialogId, appId, price and revenue fill param1 to param4,
 * configStr goes to data, and typeStr goes to param5.
 */
package app.quatatix

import app.analytics.AnalyticsEvent

class IxbeniaDialogueEvent(dialogId: String, appId: String, price: Long, revenue: Long, typeStr: String, configStr: String): AnalyticsEvent(
    groupId = "ixbenia", eventId = "dialogue", param1 = dialogId, param2 = appId, param3 = price, param4 = revenue, data = configStr, param5 = typeStr)
