/*
 * An analytics event for a detected install, with the package name as its data.
 */
package com.ixtenix.felis.core.installdetector

import app.analytics.AnalyticsEvent

class InstallEvent(packageName: String) : AnalyticsEvent(
    groupId = "user-info",
    eventId = "install",
    alwaysEnabled = false,
    data = packageName,
    immediate = true
)
