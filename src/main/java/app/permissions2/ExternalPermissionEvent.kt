/*
 * Permissions analytics event carrying a permission name and "yes" or "no" for allow.
 */
package app.permissions2

import app.analytics.AnalyticsEvent

class ExternalPermissionEvent(permission: String, allow: Boolean): AnalyticsEvent(
    groupId = "permissions",
    eventId = "external-permissions",
    param1 = permission,
    param2 = if (allow) "yes" else "no"
)
