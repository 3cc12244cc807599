package com.a11.compliance.core.analytics

/**
 * Installing a downloaded web app bundle failed; param5 names the step.
 */
class WebAppUpdaterEvent(reason: String) :
    AnalyticsEvent(
        groupId = "compliance",
        eventId = "web-app-update-failed",
        isAlwaysEnabled = true,
        param5 = reason,
    )
