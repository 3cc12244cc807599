/*
 * Analytics event carrying a device time difference, always enabled for sending.
 */
package com.ixtenix.felis.core.time

import app.analytics.AnalyticsEvent

data class DeviceTimeChangedEvent(
    val timeDifference: Long
): AnalyticsEvent("session-devel","device-time", param3 = timeDifference, alwaysEnabled = true)
