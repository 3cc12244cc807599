/*
 * Holds notification analytics event ids, each constant carrying the string value it reports.
 */
package com.ixtenix.felis.core.notifications

class NotificationAnalyticsEvents {

    internal enum class NotificationEid(val value: String) {
        SEND("send"),
        CLICK("click"),
    }
}
