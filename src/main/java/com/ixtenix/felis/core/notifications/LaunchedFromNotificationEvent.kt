package com.ixtenix.felis.core.notifications

import app.analytics.AnalyticsEvent

/**
 * The app was opened from a local notification; its alternative id is sent as param2.
 */
class LaunchedFromNotificationEvent(altId: String) : AnalyticsEvent(
    groupId = "notification",
    eventId = "launch",
    param2 = altId
)
