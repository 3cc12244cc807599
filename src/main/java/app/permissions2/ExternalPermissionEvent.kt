package app.permissions2

import app.analytics.AnalyticsEvent

class ExternalPermissionEvent(permission: String, allow: Boolean): AnalyticsEvent(
    category = "permissions",
    action = "external-permissions",
    eventAction = permission,
    o7OnStatsEvent = if (allow) "yes" else "no"
)
