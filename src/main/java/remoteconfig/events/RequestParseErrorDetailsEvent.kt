/*
 * Analytics event under the error group for a remote config parse failure, sent immediately with
 * the caller's data string attached.
 */
package remoteconfig.events

import app.analytics.AnalyticsEvent
import app.network.error.describeError

class RequestParseErrorDetailsEvent(
  libraryVersion: String,
  baseUrl: String,
  exception: Exception,
  data: String
) : AnalyticsEvent(
  groupId = "remote-config-error",
  eventId = "request-parse-error-details",
  param1 = "$baseUrl:${exception.describeError()}",
  data = data,
  param2 = libraryVersion,
  immediate = true
)
