/*
 * Permissions analytics event flagged immediate and always enabled, carrying the permission id in
 * lowercase.
 */
package app.permissions2

import app.analytics.AnalyticsEvent
import com.ixtenix.felis.permissions.Permission

class PrivacyPermissionEvent(permission: Permission, allow: Boolean): AnalyticsEvent(
    groupId = "permissions",
    eventId = "privacy-permission",
    immediate = true,
    param1 = permission.permissionId.lowercase(),
    param2 = if (allow) "allow" else null,
    alwaysEnabled = true
)
