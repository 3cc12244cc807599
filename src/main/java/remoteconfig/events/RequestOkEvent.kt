/*
 * Analytics event for a successful remote config request, always enabled and sent immediately with
 * elapsed time.
 */
package remoteconfig.events

import app.analytics.AnalyticsEvent

class RequestOkEvent(
  libraryVersion: String,
  baseUrl: String,
  elapsed: Long?
) : AnalyticsEvent(
  groupId = "remote-config",
  eventId = "request-ok",
  elapsedTime = elapsed,
  alwaysEnabled = true,
  param1 = baseUrl,
  param2 = libraryVersion,
  immediate = true
)
