package com.ixtenix.felis.core.installdetector

import app.analytics.AnalyticsEvent

class InstallEvent(packageName: String) : AnalyticsEvent(
    type = "user-info",
    feature = "install",
    critical = false,
    stringData = packageName,
    trackImmediately = true
)
