/*
 * Analytics event marking a remote config request start; it sets neither immediate nor
 * alwaysEnabled, so the AnalyticsEvent defaults apply.
 */
package remoteconfig.events

import app.analytics.AnalyticsEvent

class RequestStartEvent(
  libraryVersion: String,
  baseUrl: String,
  elapsed: Long?
) : AnalyticsEvent(
  groupId = "remote-config",
  eventId = "request-start",
  elapsedTime = elapsed,
  param1 = baseUrl,
  param2 = libraryVersion
)
