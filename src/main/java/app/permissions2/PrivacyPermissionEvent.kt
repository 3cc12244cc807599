package app.permissions2

import app.analytics.AnalyticsEvent
import com.ixtenix.felis.permissions.Permission

class PrivacyPermissionEvent(permission: Permission, allow: Boolean): AnalyticsEvent(
    category = "permissions",
    action = "privacy-permission",
    sendImmediately = true,
    eventAction = permission.permissionId.lowercase(),
    o7OnStatsEvent = if (allow) "allow" else null,
    enabledForEventCenter = true
)
