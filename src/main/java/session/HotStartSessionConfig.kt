/*
 * Immediate session-devel hot-start event; time in game goes to elapsedTime, last deploy version
 * to param3.
 */
package session

import app.analytics.AnalyticsEvent

class HotStartSessionConfig(
    timeInGame: Long?,
    lastDeployVersion: Long?
) : AnalyticsEvent(
    groupId = "session-devel",
    eventId = "hot-start",
    alwaysEnabled = true,
    immediate = true,
    elapsedTime = timeInGame,
    param3 = lastDeployVersion
)
