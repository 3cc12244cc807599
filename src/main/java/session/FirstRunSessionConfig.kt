package session

import app.analytics.AnalyticsEvent

/**
 * Always-enabled, immediate event marking a first run, in the session group.
 */
class FirstRunSessionConfig : AnalyticsEvent(
    groupId = "session",
    eventId = "first-run",
    alwaysEnabled = true,
    immediate = true
)
