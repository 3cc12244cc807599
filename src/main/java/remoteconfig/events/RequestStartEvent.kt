package remoteconfig.events

import app.analytics.AnalyticsEvent

/**
 * Sets neither isHighPriority nor showLogcat, so the AnalyticsEvent defaults apply.
 */
class RequestStartEvent(
  libraryVersion: String,
  baseUrl: String,
  elapsed: Long?
) : AnalyticsEvent(
  eventCategory = "remote-config",
  eventAction = "request-start",
  elapsed = elapsed,
  counter = baseUrl,
  libraryId = libraryVersion
)
