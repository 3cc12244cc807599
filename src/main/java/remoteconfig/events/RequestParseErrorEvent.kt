package remoteconfig.events

import app.analytics.AnalyticsEvent

/**
 * The label uses the exception's toString() directly rather than describeError().
 */
class RequestParseErrorEvent(
  libraryVersion: String,
  baseUrl: String,
  exception: Exception,
  elapsed: Long?
) : AnalyticsEvent(
  eventCategory = "remote-config",
  eventAction = "request-parse-error",
  elapsed = elapsed,
  showLogcat = true,
  eventLabel = "$baseUrl:$exception",
  libraryId = libraryVersion,
  isHighPriority = true
)
