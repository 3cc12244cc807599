/*
 * Always-enabled, immediate analytics event marking a cold start in session-devel.
 */
package session

import app.analytics.AnalyticsEvent

class ColdStartSessionConfig : AnalyticsEvent(
    groupId = "session-devel",
    eventId = "cold-start",
    alwaysEnabled = true,
    immediate = true
)
