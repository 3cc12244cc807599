package remoteconfig.events

import app.analytics.AnalyticsEvent

/**
 * Passes baseUrl as the counter rather than the label; high priority and shown in logcat.
 */
class RequestOkEvent(
  libraryVersion: String,
  baseUrl: String,
  elapsed: Long?
) : AnalyticsEvent(
  eventCategory = "remote-config",
  eventAction = "request-ok",
  elapsed = elapsed,
  showLogcat = true,
  counter = baseUrl,
  libraryId = libraryVersion,
  isHighPriority = true
)
