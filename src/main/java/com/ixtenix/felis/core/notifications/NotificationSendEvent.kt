/*
 * Describes a notification send as an analytics event, passing the notification id as param2.
 */
package com.ixtenix.felis.core.notifications

import app.analytics.AnalyticsEvent

class NotificationSendEvent(notificationId: String?) : AnalyticsEvent(
    groupId = "notification",
    eventId = NotificationAnalyticsEvents.NotificationEid.SEND.value,
    param2 = notificationId
)
