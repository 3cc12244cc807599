/*
 * Immediate session-devel new-session event passing time in game as elapsedTime and deploy version
 * as param3.
 */
package session

import app.analytics.AnalyticsEvent

class NewSessionConfig(
    timeInGame: Long?,
    lastDeployVersion: Long?
) : AnalyticsEvent(
    groupId = "session-devel",
    eventId = "new-session",
    alwaysEnabled = true,
    immediate = true,
    elapsedTime = timeInGame,
    param3 = lastDeployVersion
)
