/*
 * Analytics event for a remote config parse failure; param1 joins the base URL to the exception's
 * toString, not describeError.
 */
package remoteconfig.events

import app.analytics.AnalyticsEvent

class RequestParseErrorEvent(
  libraryVersion: String,
  baseUrl: String,
  exception: Exception,
  elapsed: Long?
) : AnalyticsEvent(
  groupId = "remote-config",
  eventId = "request-parse-error",
  elapsedTime = elapsed,
  alwaysEnabled = true,
  param1 = "$baseUrl:$exception",
  param2 = libraryVersion,
  immediate = true
)
