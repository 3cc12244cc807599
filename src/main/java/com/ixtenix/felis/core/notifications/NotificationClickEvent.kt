/*
 * Describes a notification click as an analytics event, passing the notification id as param2.
 */
package com.ixtenix.felis.core.notifications

import app.analytics.AnalyticsEvent

class NotificationClickEvent(notificationId: String?) : AnalyticsEvent(
    groupId = "notification",
    eventId = NotificationAnalyticsEvents.NotificationEid.CLICK.value,
    param2 = notificationId
)
